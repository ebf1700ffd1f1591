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
 * Delegate. The camera is a device: this stand-in shows no preview, and starting or stopping the
 * camera, the spotting and the flashlight only keeps their state. Frames come from a subclass
 * (ZXingView.decodeBitmap), and a frame's result reaches the delegate on the main thread while
 * the view is spotting; spotting then stops until it is started again.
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
    private boolean previewing;
    private boolean spotting;
    private boolean flashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        previewing = true;
        spotting = true;
        scanBoxView.setVisibility(View.VISIBLE);
    }

    /** Stops looking for codes; the camera stays open. */
    public void stopSpot() {
        spotting = false;
    }

    /** Stops spotting, hides the scan box and closes the camera (and so its light). */
    public void stopCamera() {
        stopSpot();
        scanBoxView.setVisibility(View.GONE);
        previewing = false;
        flashlightOn = false;
    }

    /**
     * Switches the light on at once when the preview runs, else after 500 ms; the light can only
     * be lit while the camera is open.
     */
    public void openFlashlight() {
        postDelayed(() -> flashlightOn = previewing, previewing ? 0L : 500L);
    }

    public void closeFlashlight() {
        flashlightOn = false;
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
