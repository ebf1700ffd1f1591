/*
 * A Runnable that AppEventReceiver posts to the activity's main handler for print-receipt; it
 * delivers the receipt content as a PrintXmlEvent to each listener in ListenerRegistry on that
 * thread.
 */
package pos.app.web.shell.main.event;

import app.sytadex.core.ListenerRegistry;

public final class XmlEventTask implements Runnable {
    public final String xmlContent;

    @Override
    public final void run() {
        // One event object is built and shared by every listener, in the registry's iteration
        // order.
        ListenerRegistry.ScanEvent.PrintXmlEvent event = new ListenerRegistry.ScanEvent.PrintXmlEvent(this.xmlContent);
        for (ListenerRegistry.Listener listener : ListenerRegistry.listeners) {
            listener.onEvent(event);
        }
    }

    public XmlEventTask(String xmlContent) {
        this.xmlContent = xmlContent;
    }
}
