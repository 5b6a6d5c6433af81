/*
 * Restarts the video list when the user pulls to refresh. The fragment sets the page back to 1
 * and, on page 1, clears the grid before fetching.
 */
package app.ui.feed;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Refresh handler for reloading list
 */
public class ReloadRefreshListener implements OnRefreshListener {

    private final VideoListFragment parent;

    public ReloadRefreshListener(VideoListFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        VideoListFragment.resetAndLoad(parent);
    }
}
