/*
 * Routes a tap on a For You shortcut tile by the clicked ModelURL. The "more" tile opens
 * VideoSiteActivity, a WhatsApp-status entry opens WhatsappStatusActivity, and any other entry
 * opens BrowserActivity on its URL. In every branch the "general" interstitial is shown after the
 * activity starts, when that slot exists.
 */
package app.ui.feed;

import android.content.Intent;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.model.ModelURL;
import com.lorrenix.app.ui.browser.BrowserActivity;
import com.lorrenix.app.ui.main.VideoSiteActivity;
import com.lorrenix.app.ui.whatsapp.WhatsappStatusActivity;

public class ForYouItemClickListener implements ItemListAdapter.OnItemClickedListener {
  public final ForYouFragment forYouFragment;

  public ForYouItemClickListener(ForYouFragment forYouFragment) {
    this.forYouFragment = forYouFragment;
  }

  @Override
  public void onItemClicked(int position) {
    InterstitialAdSlot interstitialAd = AdManager.interstitialAds.get("general");
    ModelURL url = (ModelURL) ForYouFragment.getForYouAdapter(forYouFragment).items.get(position);

    // The checks run in this order, so an entry that is both "more" and WhatsApp status opens
    // VideoSiteActivity.
    if (url.isMore()) {
      forYouFragment.openActivity(VideoSiteActivity.class);
      if (interstitialAd != null) {
        interstitialAd.showIfReady();
      }
    } else if (url.isWhatsappStatus()) {
      Intent status = new Intent(forYouFragment.context, WhatsappStatusActivity.class);
      forYouFragment.startActivity(status, null);
      if (interstitialAd != null) {
        interstitialAd.showIfReady();
      }
    } else {
      Intent url2 = new Intent(forYouFragment.context, BrowserActivity.class);
      // The shortcut's address is passed under the "url" extra key.
      url2.putExtra("url", url.getUrl());
      forYouFragment.startActivity(url2, null);
      if (interstitialAd != null) {
        interstitialAd.showIfReady();
      }
    }
  }
}
