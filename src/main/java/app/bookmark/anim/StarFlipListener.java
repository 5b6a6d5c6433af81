/*
 * Completes the bottom panel's flip into a star. Once startBackFlip leaves it edge-on at 90
 * degrees, it swaps in the star image and background and turns on to 180 degrees, while both
 * panels finish sliding down to offsetY. The top panel's animator carries FinishListener, which
 * starts the last stage.
 */
package app.bookmark.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewPropertyAnimator;

import com.lorrenix.app.R;

public class StarFlipListener extends AnimatorListenerAdapter {
    public final BookmarkAnimationView bookmarkView;

    public StarFlipListener(BookmarkAnimationView bookmarkView) {
        this.bookmarkView = bookmarkView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Changed while the panel is edge-on, so the switch is hidden.
        BookmarkAnimationView.getBottomImage(bookmarkView).setImageResource(R.drawable.kui_bookmark_ani_star);
        BookmarkAnimationView.getBottomImage(bookmarkView).setBackgroundResource(R.drawable.kui_bookmark_anim_star_bg);
        BookmarkAnimationView.getBottomImage(bookmarkView).setRotationY(180.0f);
        ViewPropertyAnimator animatorStar = BookmarkAnimationView.getBottomImage(bookmarkView).animate();
        // Cleared first so the cancel and later animations on this panel cannot call it again.
        animatorStar.setListener(null);
        animatorStar.cancel();
        animatorStar.setInterpolator(BookmarkAnimationView.getInterpolator(bookmarkView));
        animatorStar.translationY((float) BookmarkAnimationView.getOffsetY(bookmarkView));
        animatorStar.rotationX(180.0f);
        animatorStar.setDuration(150);
        ViewPropertyAnimator animator = BookmarkAnimationView.getTopImage(bookmarkView).animate();
        animator.cancel();
        animator.setListener(new FinishListener(this));
        animator.setInterpolator(BookmarkAnimationView.getInterpolator(bookmarkView));
        animator.translationY((float) BookmarkAnimationView.getOffsetY(bookmarkView));
        animator.setDuration(150);
        animatorStar.start();
        animator.start();
    }
}
