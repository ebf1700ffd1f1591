// Stand-in for the unserved BGAQRCode-Android library, written from its callers
// (scanner/ScannerFragment); it is not the library's code. Decoding uses zxing core.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/** A QRCodeView that decodes with zxing's MultiFormatReader. */
public class ZXingView extends QRCodeView {
    private final MultiFormatReader reader = new MultiFormatReader();
    private BarcodeType barcodeType = BarcodeType.ALL;
    private Map<DecodeHintType, Object> hintMap;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupReader();
    }

    /** Sets the kinds of code to decode; CUSTOM needs the hint map that says which. */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        this.barcodeType = barcodeType;
        this.hintMap = hintMap;
        if (barcodeType == BarcodeType.CUSTOM && (hintMap == null || hintMap.isEmpty())) {
            throw new RuntimeException("barcodeType 为 BarcodeType.CUSTOM 时 hintMap 不能为空");
        }
        setupReader();
    }

    private void setupReader() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        switch (barcodeType) {
            case ONLY_QR_CODE:
                hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
                break;
            case ONLY_CODE_128:
                hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.CODE_128));
                break;
            case CUSTOM:
                hints.putAll(hintMap);
                break;
            default:
                // ALL: without POSSIBLE_FORMATS the reader tries every format it knows.
                break;
        }
        reader.setHints(hints);
    }

    /**
     * Decodes one frame, given as a Bitmap, with the barcode type set through setType. The text
     * goes to the delegate's onScanQRCodeSuccess on the main thread, as a camera frame's result
     * would, while the view is spotting (after startSpotAndShowRect, until stopSpot/stopCamera or
     * a delivered result).
     *
     * @return the decoded text, or null when no code of that type was found
     */
    public String decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        String text;
        try {
            text = reader.decodeWithState(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            text = null;
        } finally {
            reader.reset();
        }
        if (text != null) {
            deliverResult(text);
        }
        return text;
    }
}
