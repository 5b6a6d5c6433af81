package app.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ShakeAnimator extends ViewAnimator {

    @Override
    public void animate(View target) {
        // A side to side shake that settles back at 0.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "translationX", new float[]{0, 25, -25, 25, -25, 15, -15, 6, -6, 0})
        );
    }
}
