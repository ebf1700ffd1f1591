// Stand-in for the unserved BGAQRCode-Android library, written from its callers
// (scanner/ScannerFragment); it is not the library's code.
package cn.bingoogolapple.qrcode.core;

/**
 * The kinds of code a scanner view decodes, as ScannerFragment chooses them from the shop's
 * ScanningCodeType. CUSTOM decodes what the hint map given with it says.
 */
public enum BarcodeType {
    ONLY_QR_CODE,
    ONLY_CODE_128,
    ALL,
    CUSTOM
}
