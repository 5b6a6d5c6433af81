/*
 * Adds a pulse to the animator set, scaling width and height from 1 to 1.5 and back at the same
 * time; the caller sets the duration and starts the set.
 */
package app.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class PulseAnimator extends ViewAnimator {

    @Override
    public void animate(View target) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", new float[]{1f, 1.5f, 1f}),
                ObjectAnimator.ofFloat(target, "scaleX", new float[]{1f, 1.5f, 1f})
        );
    }
}
