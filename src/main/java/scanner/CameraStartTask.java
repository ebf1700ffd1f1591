/*
 * Runnable bound to one ScannerFragment that, when run, starts camera spotting on the fragment's
 * scanner view; the view is read at run time rather than at construction, so the fragment must
 * have set it before the task runs.
 */
package scanner;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import kotlin.jvm.internal.Intrinsics;

public final
class CameraStartTask implements Runnable {
    public final ScannerFragment fragment;

    public
    CameraStartTask(final ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        QRCodeView scannerView = fragment.zxingView;
        if (scannerView != null) {
            // Opens the camera, starts spotting and shows the scan box.
            scannerView.startSpotAndShowRect();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("scannerView");
            throw null;
        }
    }
}
