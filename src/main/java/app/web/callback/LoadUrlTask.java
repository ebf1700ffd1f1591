package app.web.callback;

import app.popup.web.AppFragmentBase;
import app.popup.web.AppWebViewFragmentBase;
import app.popup.web.BottomBarFragment;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import jp.alverex.android.espwebui.EleWebViewContainer;

/**
 * Loads the redirect URL of closePages in the page that is current once the pages have closed.
 */
public final class LoadUrlTask implements Runnable {
    public final AppActivityBase activity;
    public final String url;

    public LoadUrlTask(AppActivityBase activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        AppFragmentBase fragment = activity.currentFragment;
        // The root page shows its pages in tabs: the selected tab's page loads the URL.
        if (fragment instanceof BottomBarFragment && !((BottomBarFragment) fragment).tabFragments.isEmpty()) {
            fragment = ((BottomBarFragment) fragment).getCurrentFragment();
        }
        if (fragment instanceof AppWebViewFragmentBase) {
            EleWebViewContainer container = ((AppWebViewFragmentBase) fragment).getWebContainer();
            if (container != null) {
                container.loadUrl(url, true);
            }
        }
    }
}
