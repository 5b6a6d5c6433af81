/*
 * Handles one page of user videos. Page 1 replaces the adapter's items and ends the refresh
 * animation; any later page is appended and ends the load-more animation. Both paths then clear
 * the loading flag, and errors end both animations.
 */
package app.ui.main.events;

import app.home.adapter.VideoAdapter;
import app.network.DataCallback;
import com.greendao.orm.response.RespData;
import com.lorrenix.app.ui.main.UserVideoListActivity;

public class UserVideoResponseListener implements DataCallback {
    public final UserVideoListActivity activity;

    public UserVideoResponseListener(UserVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RespData respData) {

        // For example, a page of 1 replaces the whole list, while a page of 2 appends to the
        // page-1 items.
        if (UserVideoListActivity.getPage(this.activity) == 1) {
            VideoAdapter adapter = UserVideoListActivity.getVideoAdapter(this.activity);
            adapter.items = respData.getList();
            adapter.notifyDataSetChanged();
            UserVideoListActivity.getRefreshLayout(this.activity).finishRefresh();
        } else {
            VideoAdapter adapter = UserVideoListActivity.getVideoAdapter(this.activity);
            adapter.addItems(respData.getList());
            UserVideoListActivity.getRefreshLayout(this.activity).finishLoadMore();
        }

        // The page advances only on success. An error ends the load, and the same page is asked
        // for next time.
        UserVideoListActivity.nextPage(this.activity);
        UserVideoListActivity.setLoading(this.activity, false);
    }

    @Override
    public void onError(String error) {
        // Both finish calls are made because the failed request may have been either a refresh or
        // a load-more.
        UserVideoListActivity.getRefreshLayout(this.activity).finishRefresh();
        UserVideoListActivity.getRefreshLayout(this.activity).finishLoadMore();
        UserVideoListActivity.setLoading(this.activity, false);
    }
}
