package app.tabswitch;

/**
 * The Bitmap constant is a shape kind, not android.graphics.Bitmap.
 */
public enum ShapeType {
    Bitmap,
    Rectangle;

    private ShapeType() {
    }
}
