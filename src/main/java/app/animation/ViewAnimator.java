package app.animation;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * Abstract class that defines the animation that should be applied for views.<br>
 * Its sub-classes must define the animations logic.<br>
 */
public abstract class ViewAnimator {

    public AnimatorSet animatorSet = new AnimatorSet();

    public long duration = 1000;

    /**
     * Subclasses fill animatorSet for the target. reset calls this only after restoring the view's
     * properties.
     */
    public abstract void animate(View target);

    // Public Methods //

    /**
     * Resets the view properties and then starts the animation.
     *
     * @param target - The view where the animation should be applied.
     * @return The ViewAnimator instance.
     */
    public ViewAnimator reset(View target) {
        // Reset Alpha
        if (AnimatorProxy.NEEDS_PROXY) {
            // Each property below uses AnimatorProxy.wrap(target) when NEEDS_PROXY is set, and the View setter
            // otherwise.
            AnimatorProxy.wrap(target).setAlpha(1f);
        } else {
            target.setAlpha(1f);
        }
        // Reset Scale
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(target).setScaleX(1f);
        } else {
            target.setScaleX(1f);
        }
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(target).setScaleY(1f);
        } else {
            target.setScaleY(1f);
        }
        // Reset Translation
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(target).setTranslationX(0);
        } else {
            target.setTranslationX(0);
        }
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(target).setTranslationY(0);
        } else {
            target.setTranslationY(0);
        }
        // Reset Rotation
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(target).setRotation(0);
        } else {
            target.setRotation(0);
        }
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(target).setRotationY(0);
        } else {
            target.setRotationY(0);
        }
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(target).setRotationX(0);
        } else {
            target.setRotationX(0);
        }
        // Reset Pivot
        float pivotX = target.getMeasuredWidth() / 2f;
        // The pivot is the centre of the measured size, e.g. 200 wide gives 100. Before the first
        // measure pass both sizes are 0, so the pivot falls on the top-left corner.
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(target).setPivotX(pivotX);
        } else {
            target.setPivotX(pivotX);
        }

        float pivotY = target.getMeasuredHeight() / 2f;
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(target).setPivotY(pivotY);
        } else {
            target.setPivotY(pivotY);
        }
        // Start the animation
        animate(target);

        return this;
    }

}
