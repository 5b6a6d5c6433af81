/*
 * Attached to the left half in startOpenAnimation; once the 300 ms shrink ends, it starts the
 * first flip through startFirstFlip.
 */
package app.bookmark.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class StartFlipListener extends AnimatorListenerAdapter {
    public final BookmarkAnimationView bookmarkView;

    public StartFlipListener(BookmarkAnimationView bookmarkView) {
        this.bookmarkView = bookmarkView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BookmarkAnimationView.startFirstFlip(bookmarkView);
    }
}
