/*
 * Empty final subclass of BottomBarFragment that adds no members or behavior.
 */
package scanner;

import app.popup.web.BottomBarFragment;

public final
class ScanFragmentBase extends BottomBarFragment {
}
