package app.animation;

import android.view.View;

import c.k.a.d_2;
import app.animation.view.compat.a_2;

/**
 * Abstract class that defines the animation that should be applied for views.<br>
 * Its sub-classes must define the animations logic.<br>
 */
public abstract class ViewAnimator {

    public d_2 animatorSet = new d_2();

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
        if (a_2.a) {
            // Each property below uses a_2.a(target) when a_2.a is set, and the View setter
            // otherwise.
            a_2.a(target).a(1f);
        } else {
            target.setAlpha(1f);
        }
        // Reset Scale
        if (a_2.a) {
            a_2.a(target).g(1f);
        } else {
            target.setScaleX(1f);
        }
        if (a_2.a) {
            a_2.a(target).h(1f);
        } else {
            target.setScaleY(1f);
        }
        // Reset Translation
        if (a_2.a) {
            a_2.a(target).i(0);
        } else {
            target.setTranslationX(0);
        }
        if (a_2.a) {
            a_2.a(target).j(0);
        } else {
            target.setTranslationY(0);
        }
        // Reset Rotation
        if (a_2.a) {
            a_2.a(target).d(0);
        } else {
            target.setRotation(0);
        }
        if (a_2.a) {
            a_2.a(target).f(0);
        } else {
            target.setRotationY(0);
        }
        if (a_2.a) {
            a_2.a(target).e(0);
        } else {
            target.setRotationX(0);
        }
        // Reset Pivot
        float pivotX = target.getMeasuredWidth() / 2f;
        // The pivot is the centre of the measured size, e.g. 200 wide gives 100. Before the first
        // measure pass both sizes are 0, so the pivot falls on the top-left corner.
        if (a_2.a) {
            a_2.a(target).b(pivotX);
        } else {
            target.setPivotX(pivotX);
        }

        float pivotY = target.getMeasuredHeight() / 2f;
        if (a_2.a) {
            a_2.a(target).c(pivotY);
        } else {
            target.setPivotY(pivotY);
        }
        // Start the animation
        animate(target);

        return this;
    }

}
