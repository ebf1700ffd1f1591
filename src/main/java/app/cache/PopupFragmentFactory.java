package app.cache;

import app.navigation.NavigationInstruction;
import app.popup.web.AppWebViewFragmentBase;

import kotlin.Pair;

public interface PopupFragmentFactory {
    /**
     * Returns the popup's inner page fragment paired with its tag for the given instruction.
     */
    Pair<AppWebViewFragmentBase, String> create(NavigationInstruction instruction);
}
