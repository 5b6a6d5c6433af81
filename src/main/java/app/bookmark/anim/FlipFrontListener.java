/*
 * Completes the fold of the left half. Once startFirstFlip leaves it edge-on at 90 degrees, it
 * gets its back-face background and turns on to 180 degrees, while both halves finish sliding to
 * offsetX. The right half's animator carries BackFaceListener, which starts the next stage.
 */
package app.bookmark.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewPropertyAnimator;

import com.lorrenix.app.R;

public class FlipFrontListener extends AnimatorListenerAdapter {
    public final BookmarkAnimationView bookmarkView;

    public FlipFrontListener(BookmarkAnimationView bookmarkView) {
        this.bookmarkView = bookmarkView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Swapped while the half is edge-on, so the change of face is not seen.
        BookmarkAnimationView.getLeftImage(bookmarkView).setBackgroundResource(R.drawable.kui_bookmark_anim_left_bg);
        ViewPropertyAnimator animatorLeft = BookmarkAnimationView.getLeftImage(bookmarkView).animate();
        // Clearing before the cancel keeps this listener from being called again.
        animatorLeft.setListener(null);
        animatorLeft.cancel();
        animatorLeft.setInterpolator(BookmarkAnimationView.getInterpolator(bookmarkView));
        animatorLeft.translationX((float) BookmarkAnimationView.getOffsetX(bookmarkView));
        animatorLeft.rotationY(180.0f);
        animatorLeft.setDuration(150);
        ViewPropertyAnimator animator = BookmarkAnimationView.getRightImage(bookmarkView).animate();
        animator.cancel();
        animator.setListener(new BackFaceListener(this));
        animator.setInterpolator(BookmarkAnimationView.getInterpolator(bookmarkView));
        animator.translationX((float) BookmarkAnimationView.getOffsetX(bookmarkView));
        animator.setDuration(150);
        animatorLeft.start();
        animator.start();
    }
}
