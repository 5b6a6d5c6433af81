/*
 * Applies alpha, pivot, rotation, scale and translation to a view through a zero-duration
 * Animation attached to it, which ViewAnimator uses on platforms before Honeycomb. getForView
 * keeps one instance per view in a weak map and replaces it when the view carries some other
 * animation. Each geometric setter captures the view's transformed bounds, changes its field, then
 * invalidates the parent over the union of the old and new bounds, so both the area left and the
 * area entered repaint. applyMatrix builds the one matrix used for both drawing and bounds.
 */
package app.animation.view.compat;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

@SuppressWarnings({"UnusedDeclaration", "SameReturnValue"})
public final class ViewTransformAnimation extends Animation {
    // Parses the legacy Build.VERSION.SDK string once at class load and is true below API level
    // 11, the Honeycomb code.
    public static final boolean IS_PRE_HONEYCOMB =
            Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;
    // Weak keys let a discarded view drop out of the map. The value refers back to its view only
    // through viewRef, so it does not pin the key.
    public static final WeakHashMap<View, ViewTransformAnimation> sViewAnimations =
            new WeakHashMap<View, ViewTransformAnimation>();

    /**
     * Camera used to compute the 3D rotations of the view.
     */
    public final Camera camera = new Camera();
    public final WeakReference<View> viewRef;
    // Alpha and scale start at 1 and the rest at 0, so a fresh instance draws the view
    // untransformed.
    public float alpha = 1.0f;
    public float pivotX;
    public float pivotY;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float translationX;
    public float translationY;
    // This stays false until a pivot setter runs, and until then applyMatrix pivots on the view
    // centre. After either setter runs, both axes use stored values, so setting only pivotX leaves
    // the vertical pivot at 0. It also makes the first setter call take effect even when the value
    // equals the stored 0.
    public boolean hasPivot;

    // These are reused buffers: previousBounds holds the bounds from before a change,
    // currentBounds the bounds after it, and tempMatrix serves computeBounds, so no objects are
    // allocated per update.
    public final RectF previousBounds = new RectF();
    public final RectF currentBounds = new RectF();
    public final Matrix tempMatrix = new Matrix();

    /**
     * Create a new {@link ViewTransformAnimation}
     *
     * @param view Target view
     */
    public ViewTransformAnimation(final View view) {
        // Zero duration with fill-after keeps the transformation applied once the animation ends,
        // so the stored values go on affecting later draws.
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        viewRef = new WeakReference<View>(view);
    }

    // Returns the cached instance only while it is still the view's current animation. If another
    // animation was set on the view, a fresh instance replaces it and starts from default values,
    // which drops the earlier transforms.
    public static ViewTransformAnimation getForView(final View view) {
        ViewTransformAnimation va = sViewAnimations.get(view);

        if(va == null || va != view.getAnimation()) {
            va = new ViewTransformAnimation(view);
            sViewAnimations.put(view, va);
        }

        return va;
    }

    @Override
    public void applyTransformation(final float interpolatedTime,
                                    final Transformation transformation) {
        final View view = viewRef.get();

        if(view != null) {
            transformation.setAlpha(alpha);
            final Matrix matrix = transformation.getMatrix();
            applyMatrix(matrix, view);
        }
    }

    public void setPivotX(final float pivotX) {
        if (!hasPivot || this.pivotX != pivotX) {
            // Bounds must be captured before the field changes so that invalidateParent also
            // repaints the area the view used to cover. Every geometric setter follows this order.
            storePreviousBounds();
            hasPivot = true;
            this.pivotX = pivotX;
            invalidateParent();
        }
    }

    public void setPivotY(final float pivotY) {
        if (!hasPivot || this.pivotY != pivotY) {
            storePreviousBounds();
            hasPivot = true;
            this.pivotY = pivotY;
            invalidateParent();
        }
    }

    public void setRotationZ(final float rotation) {
        // Equal values return early, which skips both bounds computations and the repaint.
        if (rotationZ != rotation) {
            storePreviousBounds();
            rotationZ = rotation;
            invalidateParent();
        }
    }

    public void setRotationX(final float rotationX) {
        if (this.rotationX != rotationX) {
            storePreviousBounds();
            this.rotationX = rotationX;
            invalidateParent();
        }
    }

    public void setRotationY(final float rotationY) {
        if (this.rotationY != rotationY) {
            storePreviousBounds();
            this.rotationY = rotationY;
            invalidateParent();
        }
    }

    public void setScaleX(final float scaleX) {
        if (this.scaleX != scaleX) {
            storePreviousBounds();
            this.scaleX = scaleX;
            invalidateParent();
        }
    }

    public void setScaleY(final float scaleY) {
        if (this.scaleY != scaleY) {
            storePreviousBounds();
            this.scaleY = scaleY;
            invalidateParent();
        }
    }

    public void setTranslationX(final float translationX) {
        if (this.translationX != translationX) {
            storePreviousBounds();
            this.translationX = translationX;
            invalidateParent();
        }
    }

    public void setTranslationY(final float translationY) {
        if (this.translationY != translationY) {
            storePreviousBounds();
            this.translationY = translationY;
            invalidateParent();
        }
    }

    /**
     * @param x Horizontal position; stored as a translation relative to the view's left edge
     */
    public void setX(final float x) {
        final View view = viewRef.get();

        if (view != null) {
            // Example: with getLeft() at 100, setX(150) stores translationX 50, and getX then
            // returns 150. Nothing happens if the view is gone.
            setTranslationX(x - view.getLeft());
        }
    }

    /**
     * @param alpha The opacity of the view. The default value is 1.
     */
    public void setAlpha(final float alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;

            // Alpha does not change geometry, so only the view itself is invalidated, with no
            // bounds bookkeeping.
            final View view = viewRef.get();

            if (view != null) {
                view.invalidate();
            }
        }
    }

    public final void invalidateParent() {
        final View view = viewRef.get();

        // A detached view has nothing to repaint, and the cast below needs the parent to be a
        // View.
        if ((view == null) || (view.getParent() == null)) {
            return;
        }

        // Compute current bounds
        final RectF currentBounds = this.currentBounds;
        computeBounds(currentBounds, view);

        // Union current and previous bounds
        currentBounds.union(previousBounds);

        // Invalidate new bounds
        final View parent = (View) view.getParent();

        // Floor and ceil round outward so that partly covered pixels repaint. For example, left
        // 10.4 and right 20.2 become 10 and 21.
        parent.invalidate((int) Math.floor(currentBounds.left),
                (int) Math.floor(currentBounds.top),
                (int) Math.ceil(currentBounds.right),
                (int) Math.ceil(currentBounds.bottom));
    }

    public final void storePreviousBounds() {
        final View view = viewRef.get();

        if (view != null) {
            computeBounds(previousBounds, view);
        }
    }

    /**
     * @return The horizontal location of this view relative to its left position. This
     * position is post-layout, in addition to wherever the object's
     * layout placed it.
     */
    public float getX() {
        final View view = viewRef.get();

        return (view == null) ? 0f : view.getLeft() + translationX;
    }

    public final void computeBounds(final RectF bounds, final View view) {
        // Starts from the view's local rectangle and maps it through the transform, then offsets
        // it by left and top into parent coordinates.
        bounds.set(0, 0, view.getWidth(), view.getHeight());

        // Compute transformation matrix
        final Matrix matrix = tempMatrix;
        // The reset is required because applyMatrix overwrites the matrix only when a rotation is
        // set; otherwise it post-multiplies onto whatever the matrix already holds.
        matrix.reset();
        applyMatrix(matrix, view);

        // Compute bounding rect
        matrix.mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());

        // Swap left/right if necessary
        final float left = bounds.left;
        final float right = bounds.right;
        if (right < left) {
            bounds.right = left;
            bounds.left = right;
        }

        // Swap top/bottom if necessary
        final float top = bounds.top;
        final float bottom = bounds.bottom;
        if (bottom < top) {
            bounds.top = bottom;
            bounds.bottom = top;
        }
    }

    // Composes rotation, then scale, then translation, all about the pivot (the centre by
    // default). Example with w 100, pivotX 50 and scaleX 2: postScale moves the pivot to 100, then
    // w * -(50/100) * (2 - 1) = -50 brings it back to 50.
    public final void applyMatrix(final Matrix m, final View view) {
        final float w = view.getWidth();
        final float h = view.getHeight();
        final float px = hasPivot ? pivotX : w / 2f;
        final float py = hasPivot ? pivotY : h / 2f;
        final float rotationX = this.rotationX;
        final float rotationY = this.rotationY;
        final float rotationZ = this.rotationZ;

        if ((rotationX != 0.0f) || (rotationY != 0.0f) || (rotationZ != 0.0f)) {
            final Camera camera = this.camera;
            camera.save();
            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.rotateZ(-rotationZ);
            camera.getMatrix(m);
            camera.restore();
            m.preTranslate(-px, -py);
            m.postTranslate(px, py);
        }

        final float scaleX = this.scaleX;
        final float scaleY = this.scaleY;

        if ((scaleX != 1.0f) || (scaleY != 1.0f)) {
            m.postScale(scaleX, scaleY);

            final float sx = -(px / w);
            final float sy = -(py / h);
            m.postTranslate(w * sx * (scaleX - 1.0f), h * sy * (scaleY - 1.0f));
        }

        m.postTranslate(translationX, translationY);
    }
}
