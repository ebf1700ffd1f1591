/*
 * Single-method callback that receives the int index of a selection.
 */
package app.ui.host;

public interface SelectionListener {
    void onSelected(int index);
}
