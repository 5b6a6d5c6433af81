/*
 * Listener that showBookmarkPopupWindow attaches to every BookmarkAnimationView it creates. It
 * holds the controller that created it.
 */
package app.ui.browser.controller;

import app.bookmark.anim.BookmarkAnimationView;

public class BookmarkAnimationListener implements BookmarkAnimationView.BookMarkAnimationViewListener
{
    public final BrowserUiController controller;
    
    public BookmarkAnimationListener(final BrowserUiController controller) {
        this.controller = controller;
    }

    public void startOpenAnimation() {
        // intentionally empty
    }
}
