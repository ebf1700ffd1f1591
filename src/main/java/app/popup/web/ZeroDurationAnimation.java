/*
 * Plain Animation subclass; AppFragmentBase sets it to 0 ms to skip transitions.
 */
package app.popup.web;

import android.view.animation.Animation;

public final class ZeroDurationAnimation extends Animation {
}
