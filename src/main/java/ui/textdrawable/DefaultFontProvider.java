/*
 * Function0 that creates the sans-serif-light typeface in normal style on each invoke;
 * LetterTileDrawable.Builder wraps it in a lazy value so it runs once.
 */
package ui.textdrawable;

import android.graphics.Typeface;

import kotlin.jvm.functions.Function0;

/**
 * Provides default text typeface lazily.
 */
public final class DefaultFontProvider implements Function0 {
  public static final DefaultFontProvider INSTANCE = new DefaultFontProvider();

  @Override
  public Object invoke() {
    return Typeface.create("sans-serif-light", Typeface.NORMAL);
  }
}
