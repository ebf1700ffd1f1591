package scanner;

import android.view.View;
import android.widget.ImageButton;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import k.l.c.j_2;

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
        long time;
        f.a.a.a.b preview;
        j_2.e(fragment, "this$0");
        ImageButton flashlightToggle = fragment.flashlightToggle;
        if (flashlightToggle == null) {
            j_2.j("flashlightToggle");
            // throw null raises NullPointerException if the preceding call returns.
            throw null;
        }
        // The new state is the inverse of the current one and is applied to the button before the
        // light is switched.
        isFlashlightToggleSelected = !flashlightToggle.isActivated();
        toggle = fragment.flashlightToggle;
        if (toggle == null) {
            j_2.j("flashlightToggle");
            throw null;
        }
        toggle.setActivated(isFlashlightToggleSelected);

        ZXingView scannerView = fragment.zxingView;
        if (isFlashlightToggleSelected) {
            if (scannerView != null) {
                // Switching the light on waits a moment unless the preview is already running
                time = 500L;
                if (scannerView.g_3.d()) {
                    time = 0L;
                }
                scannerView.postDelayed(new f.a.a.a.e_2(scannerView), time);
                return;
            }
            j_2.j("scannerView");
            throw null;
        }
        // When turning off, the light is touched only if preview.a() holds; otherwise only the
        // button state changes.
        if (scannerView != null) {
            preview = scannerView.g_3;
            if (preview.a()) {
                preview.j.a(preview.e_3, false);
            }
            return;
        }
        j_2.j("scannerView");
        throw null;
    }
}
