/*
 * Handles one page of the user list. Users reporting zero videos are dropped; page 1 replaces the
 * adapter contents and later pages are appended. The page counter advances only when the response
 * list is non-empty, and the loading flag is cleared on every outcome.
 */
package app.ui.feed;

import app.network.UserCallback;
import app.media.util.ListUtils;

import com.greendao.orm.model.ModelHomeUser;
import com.greendao.orm.response.RespUser;

import java.util.ArrayList;

public class UserListCallback implements UserCallback {
  public final UserListFragment exploreFragment;

  public UserListCallback(UserListFragment exploreFragment) {
    this.exploreFragment = exploreFragment;
  }

  @Override
  public void onSuccess(RespUser response) {
    ArrayList<ModelHomeUser> filteredItems = response.getList();
    if (!ListUtils.isEmpty(filteredItems)) {
      ArrayList<ModelHomeUser> filtered = new ArrayList<>();
      for (ModelHomeUser user : filteredItems) {
        // Example: 5 users where 2 have videos_total 0 leave 3 in the adapter, and the page still
        // advances even if all are filtered out.
        if (user.getVideos_total() > 0) {
          filtered.add(user);
        }
      }

      if (UserListFragment.getPage(exploreFragment) == 1) {
        UserListFragment.getUserAdapter(exploreFragment).items = filtered;
        UserListFragment.getUserAdapter(exploreFragment).notifyDataSetChanged();
        UserListFragment.getRefreshLayout(exploreFragment).finishRefresh();
      } else {
        UserListFragment.getUserAdapter(exploreFragment).addItems(filtered);
        UserListFragment.getRefreshLayout(exploreFragment).finishLoadMore();
      }

      UserListFragment.getAndIncrementPage(exploreFragment);
    } else {
      // An empty response ends both the refresh and load-more states, since either may have
      // started it, and leaves the page unchanged.
      UserListFragment.getRefreshLayout(exploreFragment).finishRefresh();
      UserListFragment.getRefreshLayout(exploreFragment).finishLoadMore();
    }

    UserListFragment.setLoading(exploreFragment,false);
  }

  @Override
  public void onError(String error) {
    UserListFragment.getRefreshLayout(exploreFragment).finishRefresh();
    UserListFragment.getRefreshLayout(exploreFragment).finishLoadMore();
    UserListFragment.setLoading(exploreFragment, false);
  }
}
