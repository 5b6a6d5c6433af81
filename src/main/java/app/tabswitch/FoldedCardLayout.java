/*
 * Keeps the geometry of one tab card: its original and folded rectangles, the bounds it is laid
 * out in, and a transform that swings it around a circle of the set radius. layout copies the
 * bounds, rebuilds the matrices and repositions the folded and visible regions. The two hit tests
 * then remove the offset and undo the rotation before testing a point. While rotation is on, call
 * setRadius with a non-zero value before layout.
 */
package app.tabswitch;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class FoldedCardLayout {
    public RectF boundsRect;
    public Matrix inverseRotation;
    public Matrix matrix;
    public int alpha;
    public RectF foldedRect;
    public float offsetX;
    public float offsetY;
    public RectF originalRect;
    public float radius;
    public RectF rotatedRect;
    public boolean rotationEnabled;
    public int shadowAlpha;
    public RectF visibleRect;

    /**
     * Starts opaque, with rotation on and radius 0; the integer Rects are copied into float rects.
     */
    public FoldedCardLayout(Rect original, Rect folded, float offX, float offY) {
        this.visibleRect = new RectF();
        this.rotatedRect = new RectF();
        this.boundsRect = new RectF();
        this.matrix = new Matrix();
        this.inverseRotation = new Matrix();
        this.rotationEnabled = true;
        this.alpha = 255;
        this.shadowAlpha = 255;
        this.foldedRect = new RectF();
        this.originalRect = new RectF();
        this.radius = 0.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.originalRect.set(original);
        this.foldedRect.set(folded);
        this.offsetX = offX;
        this.offsetY = offY;
    }

    public void layout(RectF bounds) {
        this.boundsRect.set(bounds);
        updateMatrices();
        this.foldedRect.offsetTo(this.boundsRect.right - this.foldedRect.width(), this.boundsRect.top);
        this.visibleRect.set(this.boundsRect);
        // RectF.intersect leaves the rect unchanged when there is no overlap, so it has to be
        // emptied explicitly. The strip tested runs from -offsetX to originalWidth-offsetX across
        // and from -offsetY to 0 down.
        if (!this.visibleRect.intersect(-this.offsetX, -this.offsetY, this.originalRect.width() - this.offsetX, 0.0f)) {
            this.visibleRect.setEmpty();
        }
    }

    public void setShadowAlpha(int shadowAlpha) {
        // Clamped to 0–255, so 300 becomes 255 and -5 becomes 0.
        this.shadowAlpha = Math.min(Math.max(shadowAlpha, 0), 255);
    }

    public boolean isPointFolded(float x, float y) {
        float[] pos = new float[]{x - this.offsetX, y - this.offsetY};
        this.inverseRotation.mapPoints(pos);
        return this.foldedRect.contains(pos[0], pos[1]);
    }

    public float getRotationAngle() {
        // Treats the bounds' horizontal centre as an arc length: centerX / radius gives radians,
        // which are then turned into degrees. For example, centerX 100 with radius 400 gives 0.25
        // rad, about 14.3°.
        float angle = this.rotationEnabled ? (float) ((double) (this.boundsRect.centerX() / this.radius * 180.0f) / 3.141592653589793d) : 0.0f;
        return angle;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setAlpha(int alpha) {
        this.alpha = Math.min(Math.max(alpha, 0), 255);
    }

    public boolean isPointVisible(float x, float y) {
        float[] pos = new float[]{x - this.offsetX, y - this.offsetY};
        this.inverseRotation.mapPoints(pos);
        return this.visibleRect.contains(pos[0], pos[1]);
    }

    public final void updateMatrices() {
        float left = -(this.boundsRect.width() / 2.0f);
        float top = this.boundsRect.top - this.radius;
        float width = this.boundsRect.width();
        float height = this.boundsRect.height();
        if (!this.rotationEnabled) {
            left = this.boundsRect.left;
            top = this.boundsRect.top - this.radius;
        }
        this.rotatedRect.set(left, top, width + left, height + top);
        // Translates, rotates about the origin, then shifts down by radius, so the card turns
        // around the point (0, radius).
        this.matrix.setTranslate(left, top);
        this.matrix.postRotate(getRotationAngle());
        this.matrix.postTranslate(0.0f, this.radius);
        this.inverseRotation.setRotate(-getRotationAngle(), 0.0f, 0.0f);
    }
}
