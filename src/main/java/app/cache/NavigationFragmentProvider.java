package app.cache;

import app.navigation.NavigationInstruction;
import app.popup.web.AppFragmentBase;

import kotlin.Pair;

public interface NavigationFragmentProvider {
    /**
     * Returns the fragment to show for the instruction paired with its tag, or null to use the
     * built-in pages.
     */
    Pair<AppFragmentBase, String> provideFragment(NavigationInstruction instruction);
}
