/*
 * Attached to the top panel's last slide in StarFlipListener; when it ends, startButtonAnimation
 * sends the star along its curve and the popup is dismissed.
 */
package app.bookmark.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class FinishListener extends AnimatorListenerAdapter {
    public final StarFlipListener starFlipListener;

    public FinishListener(StarFlipListener starFlipListener) {
        this.starFlipListener = starFlipListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BookmarkAnimationView.startButtonAnimation(this.starFlipListener.bookmarkView);
    }
}
