package app.ui.feed;

import app.ui.ScrollCallback;

public class UserScrollListener implements ScrollCallback {
  public final UserListFragment exploreFragment;

  public UserScrollListener(UserListFragment exploreFragment) {
    this.exploreFragment = exploreFragment;
  }

  @Override
  public void onListEnd() {
    // autoLoadMore() is called only when neither the fragment nor its refresh layout reports a load in
    // progress.
    if (!UserListFragment.isLoading(exploreFragment) && !UserListFragment.getRefreshLayout(exploreFragment).isLoading()) {
      UserListFragment.getRefreshLayout(exploreFragment).autoLoadMore();
    }
  }

  @Override
  public void onToolbarVisibilityChanged(boolean visible) {
  }
}
