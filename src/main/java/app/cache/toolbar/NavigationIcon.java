package app.cache.toolbar;

/**
 * What the page toolbar shows as its navigation (up) button: Shown with a drawable resource, or
 * with null for the default up arrow; or Hidden.
 */
public abstract class NavigationIcon {

    private NavigationIcon() {
    }

    public static final class Shown extends NavigationIcon {
        /**
         * Drawable resource id of the icon; null keeps the toolbar's default up arrow.
         */
        public final Integer drawable;

        public Shown(Integer drawable) {
            this.drawable = drawable;
        }
    }

    public static final class Hidden extends NavigationIcon {
        public static final Hidden INSTANCE = new Hidden();

        private Hidden() {
        }
    }
}
