package app.ui.feed;

/**
 * Delegates each call to UserListFragment.refreshUsers for the held fragment.
 */
public class TrendingLoadMoreListener implements c.o.a.b.g.a_2 {
  public final UserListFragment exploreFragment;

  public TrendingLoadMoreListener(UserListFragment exploreFragment) {
    this.exploreFragment = exploreFragment;
  }

  @Override
  public void b(c.o.a.b.a.h_2 refreshlayout) {
    UserListFragment.refreshUsers(exploreFragment);
  }
}
