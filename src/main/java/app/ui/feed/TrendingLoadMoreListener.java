/*
 * Sends the refresh layout's load-more event to UserListFragment.refreshUsers for the fragment
 * given at construction; the RefreshLayout passed to onLoadMore is unused.
 */
package app.ui.feed;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class TrendingLoadMoreListener implements OnLoadMoreListener {
  public final UserListFragment exploreFragment;

  public TrendingLoadMoreListener(UserListFragment exploreFragment) {
    this.exploreFragment = exploreFragment;
  }

  @Override
  public void onLoadMore(RefreshLayout refreshlayout) {
    UserListFragment.refreshUsers(exploreFragment);
  }
}
