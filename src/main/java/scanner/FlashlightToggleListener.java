/*
 * Click handler that flips the fragment's flashlight button between activated and not, then
 * switches the scanner view's light to match, so the button state and the light change together on
 * each click.
 */
package scanner;

import android.view.View;
import android.widget.ImageButton;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import kotlin.jvm.internal.Intrinsics;

public final
class FlashlightToggleListener implements View.OnClickListener {
    public final ScannerFragment fragment;

    public
    FlashlightToggleListener(final ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        boolean isFlashlightToggleSelected;
        ImageButton toggle;
        ImageButton flashlightToggle = fragment.flashlightToggle;
        if (flashlightToggle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flashlightToggle");
            throw null;
        }
        // The new state is the opposite of the current one: an inactive button becomes active and
        // opens the light, an active one becomes inactive and closes it.
        isFlashlightToggleSelected = !flashlightToggle.isActivated();
        toggle = fragment.flashlightToggle;
        if (toggle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flashlightToggle");
            throw null;
        }
        toggle.setActivated(isFlashlightToggleSelected);

        ZXingView scannerView = fragment.zxingView;
        if (isFlashlightToggleSelected) {
            if (scannerView != null) {
                // Switching the light on waits a moment unless the preview is already running
                scannerView.openFlashlight();
                return;
            }
            // Reached only when the scanner view is unset; this call always throws, so the throw
            // after it never runs.
            Intrinsics.throwUninitializedPropertyAccessException("scannerView");
            throw null;
        }
        if (scannerView != null) {
            scannerView.closeFlashlight();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("scannerView");
        throw null;
    }
}
