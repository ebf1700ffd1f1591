package app.ui.actions;

import app.url.event.URLEventReceiver;

/**
 * Adds attach and detach callbacks to everything URLEventReceiver already requires.
 */
public interface LifecycleEventReceiver extends URLEventReceiver {
    void onAttach();
    void onDetach();
}
