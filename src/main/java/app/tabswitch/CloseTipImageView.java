/*
 * Arrow image with two animator slots, animator and hideAnimator, plus a shared listener. When an
 * animation ends or is cancelled, the listener hides the image and clears closing and animator.
 * Setting closing lets a repeating animation stop at its next cycle.
 */
package app.tabswitch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorrenix.app.R;

public class CloseTipImageView extends ImageView
{
    public AnimatorListenerAdapter closeListener;
    public boolean closing;
    public ObjectAnimator hideAnimator;
    public ValueAnimator animator;
    public CloseTipImageView(final Context context) {
        super(context);
        this.closing = false;
        this.closeListener = new CloseAnimatorListenerAdapter(this);
        this.setImageResource(R.drawable.multi_window_close_tips_arrow);
    }

    /**
     * Only a running animator is cancelled, but the field is cleared either way, so a repeat call
     * finds null and does nothing.
     */
    public void cancelAnimator() {
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
        this.animator = null;
    }

    /** Stops both the slide and the fade animators. */
    public void stopAnimation() {
        cancelAnimator();
        if (this.hideAnimator != null) {
            this.hideAnimator.cancel();
        }
    }

    /**
     * Builds an ObjectAnimator that animates property s of o through the given float values over n
     * milliseconds, with the listener already attached; the caller still has to start it.
     */
    public final ObjectAnimator createAnimator(final Object o, final String s, final int n, final AnimatorListenerAdapter animatorListenerAdapter, final float... values) {
        final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(o, s, values);
        ofFloat.addListener(animatorListenerAdapter);
        ofFloat.setDuration(n);
        return ofFloat;
    }

    class CloseAnimatorListenerAdapter extends AnimatorListenerAdapter {
        public final CloseTipImageView owner;
        public CloseAnimatorListenerAdapter(CloseTipImageView owner) {
            this.owner = owner;
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            // Invisible hides the view but keeps its layout space.
            owner.setVisibility(View.INVISIBLE);
            // Clearing closing and animator on both cancel and end leaves the view ready for a
            // fresh animation.
            owner.closing = false;
            owner.animator = null;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            owner.setVisibility(View.INVISIBLE);
            owner.closing = false;
            owner.animator = null;
        }

        /**
         * When closing is set, the next cycle boundary cancels and drops animator, so a repeating
         * animation stops between cycles rather than mid-cycle.
         */
        @Override
        public void onAnimationRepeat(Animator animator) {
            if (owner.closing) {
                if (owner.animator != null && owner.animator.isRunning()) {
                    owner.animator.cancel();
                }
                owner.animator = null;
            }
        }
    }
}
