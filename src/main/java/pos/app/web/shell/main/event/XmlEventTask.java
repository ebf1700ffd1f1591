package pos.app.web.shell.main.event;

import app.sytadex.core.ListenerRegistry;

/**
 * Carries print content to every registered listener. AppEventReceiver posts it to the main
 * handler, so listeners run on that thread.
 */
public final class XmlEventTask implements Runnable {
    public final String xmlContent;

    @Override
    public final void run() {
        String str = this.xmlContent;
        ListenerRegistry.ScanEvent.PrintXmlEvent printXmlEvent2 = new ListenerRegistry.ScanEvent.PrintXmlEvent(str);
        for (ListenerRegistry.Listener onEvent : ListenerRegistry.listeners) {
            onEvent.onEvent(printXmlEvent2);
        }
    }

    public XmlEventTask(String str) {
        this.xmlContent = str;
    }
}
