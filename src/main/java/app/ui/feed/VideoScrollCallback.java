/*
 * Handles the video grid's scroll events. It starts a load-more at the end of the list, and it
 * shows or hides the scroll-to-top button together with the toolbar.
 */
package app.ui.feed;

import app.media.util.AnimUtils;

/**
 * Scroll callback
 */
public class VideoScrollCallback implements app.ui.ScrollCallback {

    private final VideoListFragment parent;

    public VideoScrollCallback(VideoListFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onListEnd() {
        // Both checks prevent a second load while the fragment's request or the layout's load-more
        // is still running.
        if (!VideoListFragment.isLoading(parent) && !VideoListFragment.getRefreshLayout(parent).isLoading()) {
            VideoListFragment.getRefreshLayout(parent).autoLoadMore();
        }
    }

    @Override
    public void onToolbarVisibilityChanged(boolean visible) {
        if (visible) {
            AnimUtils.showWithAnimation(parent.context, VideoListFragment.getButtonUp(parent), AnimUtils.DIR.TOP);
        } else {
            AnimUtils.hideWithAnimation(parent.context, VideoListFragment.getButtonUp(parent), AnimUtils.DIR.BOTTOM);
        }

    }
}
