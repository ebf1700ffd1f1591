// Stand-in for the unserved BGAQRCode-Android library, written from its callers
// (scanner/ScannerFragment, FlashlightToggleListener, CameraStartTask); it is not the library's code.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A scanner view: a camera preview with a scan box over it that reports decoded codes to its
 * Delegate. The camera is a device: this stand-in shows no preview, starting or stopping the
 * camera only shows or hides the scan box and keeps the spotting state, and no light is lit.
 * Frames come from a subclass (ZXingView.decodeBitmap), and a frame's result reaches the delegate
 * on the main thread while the view is spotting; spotting then stops until it is started again.
 */
public abstract class QRCodeView extends RelativeLayout {

    /** Receives what the scanner view reports. */
    public interface Delegate {
        /** A code was decoded from a frame; called on the main thread. */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        /** The camera could not be opened. */
        void onScanQRCodeOpenCameraError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** Opens the camera, starts looking for codes and shows the scan box. */
    public void startSpotAndShowRect() {
        spotting = true;
        scanBoxView.setVisibility(View.VISIBLE);
    }

    /** Stops looking for codes; the camera stays open. */
    public void stopSpot() {
        spotting = false;
    }

    /** Stops spotting, hides the scan box and closes the camera. */
    public void stopCamera() {
        stopSpot();
        scanBoxView.setVisibility(View.GONE);
    }

    /** The light is part of the camera, which this stand-in does not drive. */
    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    /**
     * Hands a frame's decoded text to the delegate on the main thread while spotting. Spotting
     * stops with it, so the same code in the frames that follow is not reported again.
     */
    protected void deliverResult(String result) {
        if (!spotting) {
            return;
        }
        spotting = false;
        mainHandler.post(() -> {
            Delegate current = delegate;
            if (current != null) {
                current.onScanQRCodeSuccess(result);
            }
        });
    }
}
