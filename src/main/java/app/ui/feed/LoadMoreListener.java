package app.ui.feed;

import c.o.a.b.a.h_2;
import c.o.a.b.g.a_2;

/**
 * Refresh listener for loading more videos
 */
public class LoadMoreListener implements a_2 {

    private final VideoListFragment parent;

    public LoadMoreListener(VideoListFragment parent) {
        this.parent = parent;
    }

    /**
     * Asks the parent for its next page; this does nothing while a request is already running.
     */
    @Override
    public void b(h_2 refreshLayout) {
        VideoListFragment.loadMore(parent);
    }
}
