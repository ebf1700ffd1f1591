package app.ui.actions;

import app.url.event.URLEventReceiver;

/**
 * Adds cancel and confirm callbacks to everything URLEventReceiver already requires.
 */
public interface DialogHandler extends URLEventReceiver {
    void onCancel();
    void onConfirm();
}
