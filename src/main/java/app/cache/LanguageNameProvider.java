package app.cache;

import app.navigation.NavigationInstruction;
import app.popup.web.AppWebViewFragmentBase;

import kotlin.Pair;

public interface LanguageNameProvider {
    /**
     * Returns a fragment paired with a language name for the given instruction.
     */
    Pair<AppWebViewFragmentBase, String> getLanguageName(NavigationInstruction instruction);
}
