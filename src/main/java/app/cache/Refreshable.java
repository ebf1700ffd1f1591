/*
 * Single-method contract whose refresh call each implementer defines.
 */
package app.cache;

public interface Refreshable {
    void refresh();
}
