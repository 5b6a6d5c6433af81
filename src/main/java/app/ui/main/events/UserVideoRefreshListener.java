package app.ui.main.events;

import com.lorrenix.app.ui.main.UserVideoListActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh listener for the user video list. Each refresh calls the static
 * UserVideoListActivity.refresh with the held activity and ignores the layout argument.
 */
public class UserVideoRefreshListener implements OnRefreshListener {
    public final UserVideoListActivity activity;

    public UserVideoRefreshListener(UserVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        UserVideoListActivity.refresh(this.activity);
    }
}
