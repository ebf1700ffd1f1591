/*
 * Converts dp to pixels using the context's display metrics; for example, 8 dp at density 2.0
 * gives 16 px.
 */
package app.network;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayUtils {
	// Converts density-independent pixels to pixels.
	public final static float dpToPx(float dp, Context context) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
