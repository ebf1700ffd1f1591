// Stand-in for the unserved BGAQRCode-Android library, written from its callers
// (scanner/ScannerFragment); it is not the library's code.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

/**
 * The box drawn over the camera preview. The camera is a device that this stand-in does not
 * drive, so the box keeps the settings that the scanner screen gives it and draws nothing.
 */
public class ScanBoxView extends View {
    private int rectWidth;
    private int rectHeight;
    private int barcodeRectHeight;
    private boolean onlyDecodeScanBoxArea;
    private int cornerColor;
    private int scanLineColor;

    public ScanBoxView(Context context) {
        super(context);
    }

    public void setRectWidth(int rectWidth) {
        this.rectWidth = rectWidth;
    }

    public void setRectHeight(int rectHeight) {
        this.rectHeight = rectHeight;
    }

    /** The box height used for one-dimensional barcodes. */
    public void setBarcodeRectHeight(int barcodeRectHeight) {
        this.barcodeRectHeight = barcodeRectHeight;
    }

    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
        this.onlyDecodeScanBoxArea = onlyDecodeScanBoxArea;
    }

    public void setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
    }

    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
    }
}
