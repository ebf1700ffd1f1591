package app.guide.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import io.weltavik.android.app.sytadex.R;

/**
 * Offers the two sources of an image upload: item 0 takes a photo, item 1 picks one from the
 * gallery. A click goes to clickListener, which the list dialog follows with its dismissal;
 * every dismissal, with or without a choice, goes to dismissListener.
 */
public final class UploadDialog extends DialogFragment {
    public DialogInterface.OnClickListener clickListener;
    public DialogInterface.OnDismissListener dismissListener;

    public UploadDialog() {
    }

    public UploadDialog(DialogInterface.OnClickListener clickListener, DialogInterface.OnDismissListener dismissListener) {
        this.clickListener = clickListener;
        this.dismissListener = dismissListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence[] items = new CharSequence[] {
                getString(R.string.uploadFromCamera), getString(R.string.uploadFromGallery) };
        return new AlertDialog.Builder(requireContext()).setItems(items, clickListener).create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
