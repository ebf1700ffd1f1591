// Stand-in for the unserved BGAQRCode-Android library, written from its callers
// (scanner/ScannerFragment); it is not the library's code.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

/**
 * The box drawn over the camera preview. The camera is a device that this stand-in does not
 * drive, so the box ignores the settings that the scanner screen gives it and draws nothing.
 */
public class ScanBoxView extends View {
    public ScanBoxView(Context context) {
        super(context);
    }

    public void setRectWidth(int rectWidth) {
    }

    public void setRectHeight(int rectHeight) {
    }

    /** The box height used for one-dimensional barcodes. */
    public void setBarcodeRectHeight(int barcodeRectHeight) {
    }

    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
    }

    public void setCornerColor(int cornerColor) {
    }

    public void setScanLineColor(int scanLineColor) {
    }
}
