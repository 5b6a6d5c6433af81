/*
 * Opens UserVideoListActivity for the user at the tapped position of UserListFragment's user
 * adapter. It then shows the "general" interstitial ad if that slot exists; the item must be a
 * ModelHomeUser for the cast to succeed.
 */
package app.ui.feed;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.model.ModelHomeUser;
import com.lorrenix.app.ui.main.UserVideoListActivity;

public class UserItemClickListener implements ItemListAdapter.OnItemClickedListener {
  public final UserListFragment exploreFragment;

  public UserItemClickListener(UserListFragment exploreFragment) {
    this.exploreFragment = exploreFragment;
  }

  @Override
  public void onItemClicked(int position) {
    ModelHomeUser user = (ModelHomeUser) UserListFragment.getUserAdapter(exploreFragment).items.get(position);
    UserVideoListActivity.start(exploreFragment.context, user);

    InterstitialAdSlot interstitialAd = AdManager.interstitialAds.get("general");
    if (interstitialAd != null) {
      interstitialAd.showIfReady();
    }
  }
}
