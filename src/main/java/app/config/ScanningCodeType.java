/*
 * Three code-format choices held by AppConfig's scanningCodeType field.
 */
package app.config;

public enum
ScanningCodeType {
    QR_CODE, CODE_GS1_128, ALL,
}
