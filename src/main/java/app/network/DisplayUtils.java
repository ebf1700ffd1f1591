package app.network;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayUtils {
	// Converts density-independent pixels to pixels.
	public final static float dpToPx(float dp, Context context) {
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so dp is scaled by screen density.
		float px = TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
		return px;
	}
}
