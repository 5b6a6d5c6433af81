package app.ui.feed;

import com.greendao.orm.response.RespData;

import java.util.ArrayList;

import app.network.DataCallback;

/**
 * Video callback
 */
public class VideoListCallback implements DataCallback {

    private final VideoListFragment parent;

    public VideoListCallback(VideoListFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(RespData result) {
        // Page 1 and every later page each get their own call on the refresh layout.
        if (VideoListFragment.getPage(parent) == 1) {
            VideoListFragment.getRefreshLayout(parent).finishRefresh();
        } else {
            VideoListFragment.getRefreshLayout(parent).finishLoadMore();
        }
        // The response list is copied into a new list before it is appended to the adapter.
        VideoListFragment.getVideoAdapter(parent).addItems(new ArrayList<>(result.getList()));

        // The page advances only on success; an error ends the load and the same page is asked
        // for next time.
        VideoListFragment.incrementPage(parent);
        VideoListFragment.setLoading(parent, false);
    }

    @Override
    public void onError(String error) {
        VideoListFragment.getRefreshLayout(parent).finishRefresh();
        VideoListFragment.getRefreshLayout(parent).finishLoadMore();
        VideoListFragment.setLoading(parent, false);
    }
}
