/*
 * Models the scan box as one of three shapes. FullScreen is a marker with a shared instance, while
 * Square and Rectangle carry a width and height that ScannerFragment copies onto the scanner's
 * scan box view.
 */
package scanner;

/** Size of the scan box drawn over the camera preview. */
public abstract class ScanSize {
    public static final class FullScreen extends ScanSize {
        public static final ScanSize.FullScreen INSTANCE = new ScanSize.FullScreen();

        public FullScreen() {
        }
    }

    /**
     * Width and height are applied through the scan box view's plain rect height setter.
     */
    public static final class Square extends ScanSize {
        public final int width;
        public final int height;

        public Square(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Height is applied through the barcode rect height setter, not the plain one.
     */
    public static final class Rectangle extends ScanSize {
        public final int width;
        public final int height;

        public Rectangle(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

}
