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

        @Override
        public boolean equals(Object other) {
            return this == other || other instanceof Shown && java.util.Objects.equals(drawable, ((Shown) other).drawable);
        }

        @Override
        public int hashCode() {
            return drawable == null ? 0 : drawable.hashCode();
        }

        @Override
        public String toString() {
            return "Shown(drawable=" + drawable + ')';
        }
    }

    public static final class Hidden extends NavigationIcon {
        public static final Hidden INSTANCE = new Hidden();

        private Hidden() {
        }

        @Override
        public String toString() {
            return "Hidden";
        }
    }
}
