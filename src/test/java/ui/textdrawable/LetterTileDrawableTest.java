/*
 * Checks that a letter tile built with no text draws onto a 48 by 48 bitmap without throwing.
 */
package ui.textdrawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LetterTileDrawableTest {

    @Test
    public void tileWithoutTextDrawsItsShapeAlone() {
        // Null text with an opaque color is the case under test; the test passes if draw
        // completes.
        LetterTileDrawable tile = new LetterTileDrawable.Builder().setTextAndColor(null, 0xFF336699);
        tile.setBounds(0, 0, 48, 48);
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        tile.draw(new Canvas(bitmap));
    }
}
