package app.ui.feed;

/**
 * Delegates each call to UserListFragment.resetAndLoad for the held fragment.
 */
public class TrendingRefreshListener implements c.o.a.b.g.c_2 {
  public final UserListFragment exploreFragment;

  public TrendingRefreshListener(UserListFragment exploreFragment) {
    this.exploreFragment = exploreFragment;
  }

  @Override
  public void a(c.o.a.b.a.h_2 refreshlayout) {
    UserListFragment.resetAndLoad(exploreFragment);
  }
}
