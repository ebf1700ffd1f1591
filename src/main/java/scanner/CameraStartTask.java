package scanner;

import android.hardware.Camera;
import android.view.View;

import k.l.c.j_2;

public final
class CameraStartTask implements Runnable {
    public final ScannerFragment fragment;

    public
    CameraStartTask(final ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int i;
        int cameraId;
        View view;
        j_2.e(fragment, "this$0");
        f.a.a.a.f_2 scannerView = fragment.zxingView;
        if (scannerView != null) {
            // This flag is set even when no camera is opened below.
            scannerView.j = true;
            i = scannerView.l;
            // Skips opening when f_4 is already set or the device has no cameras, but f() and the
            // visibility change still run.
            if (scannerView.f_4 != null || Camera.getNumberOfCameras() == 0) {
            } else {
                cameraId = scannerView.a(i);
                if (cameraId == -1) {
                    // Preferred camera is missing, try the other facing
                    if (i != 0) {
                        // Only the values 0 and 1 have a fallback. Any other value leaves cameraId
                        // at -1 and no camera is opened.
                        if (i == 1) {
                            cameraId = scannerView.a(0);
                        }
                    } else {
                        cameraId = scannerView.a(1);
                    }
                    if (cameraId != -1) {
                        scannerView.h(cameraId);
                    }
                } else {
                    scannerView.h(cameraId);
                }
            }
            scannerView.f();
            view = scannerView.h;
            if (view != null) {
                // 0 is View.VISIBLE.
                view.setVisibility(0);
            }
        } else {
            j_2.j("scannerView");
            throw null;
        }
    }
}
