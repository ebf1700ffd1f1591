package scanner;

import android.view.View;

import app.sytadex.core.ParseResult;

import k.l.c.j_2;

public final
class ScanTypeClickListener implements View.OnClickListener {
    public final ScannerFragment fragment;

    public
    ScanTypeClickListener(final ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View it) {
        j_2.e(fragment, "this$0");
        // Every click sends ParseResult.Empty, whatever view was clicked.
        fragment.dispatchEvent(ParseResult.Empty.INSTANCE);
    }
}
