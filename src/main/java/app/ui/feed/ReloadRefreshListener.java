package app.ui.feed;

import c.o.a.b.a.h_2;
import c.o.a.b.g.c_2;

/**
 * Refresh handler for reloading list
 */
public class ReloadRefreshListener implements c_2 {

    private final VideoListFragment parent;

    public ReloadRefreshListener(VideoListFragment parent) {
        this.parent = parent;
    }

    /**
     * Restarts the parent's video list from page 1 whenever this callback fires.
     */
    @Override
    public void a(h_2 refreshLayout) {
        VideoListFragment.resetAndLoad(parent);
    }
}
