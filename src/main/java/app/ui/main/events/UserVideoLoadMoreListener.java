/*
 * Load-more listener for the user video list's refresh layout. Each request calls the static
 * UserVideoListActivity.triggerLoad with the held activity and ignores the layout argument.
 */
package app.ui.main.events;

import com.lorrenix.app.ui.main.UserVideoListActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class UserVideoLoadMoreListener implements OnLoadMoreListener {
    public final UserVideoListActivity activity;

    public UserVideoLoadMoreListener(UserVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        UserVideoListActivity.triggerLoad(this.activity);
    }
}
