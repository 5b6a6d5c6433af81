/*
 * Finishes the left half's fold: when the right half's slide in FlipFrontListener ends, it hands
 * the same view to startBackFlip to begin the star flip.
 */
package app.bookmark.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class BackFaceListener extends AnimatorListenerAdapter {
    public final FlipFrontListener flipFrontListener;

    public BackFaceListener(FlipFrontListener flipFrontListener) {
        this.flipFrontListener = flipFrontListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BookmarkAnimationView.startBackFlip(this.flipFrontListener.bookmarkView);
    }
}
