/*
 * Sends the refresh layout's pull-to-refresh event to UserListFragment.resetAndLoad for the
 * fragment given at construction; the RefreshLayout passed to onRefresh is unused.
 */
package app.ui.feed;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class TrendingRefreshListener implements OnRefreshListener {
  public final UserListFragment exploreFragment;

  public TrendingRefreshListener(UserListFragment exploreFragment) {
    this.exploreFragment = exploreFragment;
  }

  @Override
  public void onRefresh(RefreshLayout refreshlayout) {
    UserListFragment.resetAndLoad(exploreFragment);
  }
}
