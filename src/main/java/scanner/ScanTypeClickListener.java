/*
 * Click handler that ignores the clicked view and passes the single ParseResult.Empty instance to
 * the fragment's dispatchEvent on every click.
 */
package scanner;

import android.view.View;

import app.sytadex.core.ParseResult;

public final
class ScanTypeClickListener implements View.OnClickListener {
    public final ScannerFragment fragment;

    public
    ScanTypeClickListener(final ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View it) {
        fragment.dispatchEvent(ParseResult.Empty.INSTANCE);
    }
}
