/*
 * Opens VideoListActivity for the channel at the tapped position of UserListFragment's channel
 * adapter. It then shows the "general" interstitial ad if that slot exists. The item is cast to
 * ModelChannel, so that adapter must hold channels.
 */
package app.ui.feed;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.model.ModelChannel;
import com.lorrenix.app.ui.main.VideoListActivity;

public class ChannelItemClickListener implements ItemListAdapter.OnItemClickedListener {
  public final UserListFragment exploreFragment;

  public ChannelItemClickListener(UserListFragment exploreFragment) {
    this.exploreFragment = exploreFragment;
  }

  @Override
  public void onItemClicked(int position) {
    ModelChannel channel = (ModelChannel) UserListFragment.getChannelAdapter(exploreFragment).items.get(position);
    VideoListActivity.start(exploreFragment.context, channel);

    InterstitialAdSlot interstitialAd = AdManager.interstitialAds.get("general");
    if (interstitialAd != null) {
      interstitialAd.showIfReady();
    }
  }
}
