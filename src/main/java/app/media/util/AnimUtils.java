/*
 * Shows or hides a view by playing an enter or exit animation picked by direction and then
 * switching its visibility. Each method returns early when the view is already in the target
 * state, so repeated calls do not replay the animation.
 */
package app.media.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorrenix.app.R;

public class AnimUtils {

    /**
     * Selects which in/out animation resource pair is loaded; FADE, and any value not matched
     * earlier (null included), gets the fade animation.
     */
    public enum DIR {
        TOP, LEFT, RIGHT, BOTTOM, FADE
    }

    public static void hideWithAnimation(Context context, View v, DIR dir) {
        if (v.getVisibility() == View.GONE) return;

        Animation animation;

        if (dir == DIR.LEFT)
            animation = AnimationUtils.loadAnimation(context, R.anim.left_out);

        else if (dir == DIR.RIGHT)
            animation = AnimationUtils.loadAnimation(context, R.anim.right_out);

        else if (dir == DIR.BOTTOM) {
            animation = AnimationUtils.loadAnimation(context, R.anim.bottom_out);
        } else if (dir == DIR.TOP) {
            animation = AnimationUtils.loadAnimation(context, R.anim.top_out);
        } else
            animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);

        // Visibility becomes GONE right after the exit animation starts, with no wait for it to
        // finish.
        v.startAnimation(animation);
        v.setVisibility(View.GONE);
    }

    public static void showWithAnimation(Context context, View v, DIR dir) {
        if (v.getVisibility() == View.VISIBLE) return;

        Animation animation;

        if (dir == DIR.LEFT)
            animation = AnimationUtils.loadAnimation(context, R.anim.left_in);

        else if (dir == DIR.RIGHT)
            animation = AnimationUtils.loadAnimation(context, R.anim.right_in);

        else if (dir == DIR.BOTTOM)
            animation = AnimationUtils.loadAnimation(context, R.anim.bottom_in);

        else if (dir == DIR.TOP)
            animation = AnimationUtils.loadAnimation(context, R.anim.top_in);
        else
            animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);

        // The view is made visible before the enter animation starts so it is laid out and drawn
        // while the animation runs.
        v.setVisibility(View.VISIBLE);
        v.startAnimation(animation);
    }

}
