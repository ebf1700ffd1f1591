/*
 * Forwards a click on the next button to the fragment's listener through onNext. It reads
 * listenerRef at click time and does nothing if the reference is unset or its target is gone.
 */
package app.guide.fragment;

import android.view.View;

import java.lang.ref.WeakReference;

public final class NextClickListener implements View.OnClickListener {
    public final GuideFragment fragment;

    @Override
    public final void onClick(View view) {
        GuideFragment fragment = this.fragment;
        WeakReference<GuideActionListener> reference = fragment.listenerRef;
        if (reference != null) {
            GuideActionListener listener = reference.get();
            if (listener != null) {
                listener.onNext();
            }
        }
    }

    public NextClickListener(GuideFragment fragment) {
        this.fragment = fragment;
    }
}
