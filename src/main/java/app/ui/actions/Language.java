/*
 * Enumerates four language options: EN, CN, TW and JA.
 */
package app.ui.actions;

public enum Language {
    EN,

    CN,

    TW,

    JA
}
