/*
 * Forwards the refresh layout's load-more gesture to the fragment, which fetches the next page of
 * videos.
 */
package app.ui.feed;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Refresh listener for loading more videos
 */
public class LoadMoreListener implements OnLoadMoreListener {

    private final VideoListFragment parent;

    public LoadMoreListener(VideoListFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // This goes through loadVideos, so it does nothing while a request is already pending.
        VideoListFragment.loadMore(parent);
    }
}
