/*
 * Text view styled from app resources as a 16sp, vertically centred tip, with a listener that
 * hides it once an animation stops.
 */
package app.tabswitch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorrenix.app.R;

public class CloseAllTipView extends TextView {
    /**
     * Attach this to an animator that drives the tip: whether the animation ends normally or is
     * cancelled, the tip becomes INVISIBLE.
     */
    public AnimatorListenerAdapter closeListener = new CloseAllTipsAnimator(this);
    public ValueAnimator animator;

    public CloseAllTipView(Context context) {
        super(context);
        this.setBackgroundResource(R.drawable.multi_window_close_tips_bg);
        this.setText(R.string.multiwindow_long_press_tips);
        // 16.0F is in scaled pixels, the unit setTextSize(float) uses by default.
        this.setTextSize(16.0F);
        this.setTextColor(this.getResources().getColor(R.color.multi_window_close_tips_color));
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Hides with INVISIBLE rather than GONE, so surrounding views do not shift when the tip
     * disappears.
     */
    class CloseAllTipsAnimator extends AnimatorListenerAdapter {
        public final CloseAllTipView owner;

        public CloseAllTipsAnimator(CloseAllTipView owner) {
            this.owner = owner;
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            owner.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            owner.setVisibility(View.INVISIBLE);
        }
    }
}
