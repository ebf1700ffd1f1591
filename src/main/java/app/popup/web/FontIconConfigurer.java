/*
 * Kotlin function object that prepares a LetterTileDrawable builder for a font icon. It sets a
 * text size of 24 density-independent units in pixels and the theme's content color. It also loads
 * a typeface from the source's path when a file exists there. AppFragmentBase.onCreateOptionsMenu
 * invokes it before setting the glyph text.
 */
package app.popup.web;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

import app.cache.ResourceSource;
import app.theme.ThemeColors;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import ui.textdrawable.LetterTileDrawable;

public final class FontIconConfigurer extends Lambda<Unit> implements Function1<LetterTileDrawable.Builder, Unit> {
    public final ResourceSource fontIcon;
    public final AppFragmentBase fragment;

    public FontIconConfigurer(AppFragmentBase fragment, ResourceSource fontIcon) {
        super(1);
        this.fragment = fragment;
        this.fontIcon = fontIcon;
    }

    @Override
    public Unit invoke(LetterTileDrawable.Builder builder) {
        Context context = this.fragment.requireActivity();
        // For example, density 2.0 gives 48 px; the cast drops any fraction.
        builder.fontSize = (int) (24 * context.getResources().getDisplayMetrics().density);
        builder.textColor = (int) ThemeColors.current.widgetThemeColor.content;
        Context iconContext = this.fragment.requireActivity();
        File iconFile = new File("/" + this.fontIcon.path);
        Typeface typeface;
        // The path is read as absolute by prefixing "/". When no such file exists, for either
        // source kind, the bundled ionicons asset is used.
        if (iconFile.exists()) {
            typeface = Typeface.createFromFile(iconFile);
        } else {
            // fall back to the embedded font file
            typeface = Typeface.createFromAsset(iconContext.getAssets(), "fonts/ionicons.ttf");
        }

        builder.typeface = typeface;
        return Unit.INSTANCE;
    }
}
