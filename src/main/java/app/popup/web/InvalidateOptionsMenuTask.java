package app.popup.web;

import androidx.fragment.app.FragmentActivity;

/**
 * Rebuilds the options menu, so onCreateOptionsMenu shows the fragment's current accessory
 * configs. Does nothing once the fragment is detached.
 */
public final class InvalidateOptionsMenuTask implements Runnable {
    public final AppFragmentBase fragment;

    public InvalidateOptionsMenuTask(AppFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }
}
