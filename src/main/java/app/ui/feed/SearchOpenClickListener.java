/*
 * Opens SearchActivity from the home search bar with no transition animation. It then shows the
 * "general" interstitial ad when that slot exists.
 */
package app.ui.feed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import com.lorrenix.app.ui.search.SearchActivity;

public class SearchOpenClickListener implements View.OnClickListener {
  public final HomeFragment home;

  public SearchOpenClickListener(HomeFragment homeFragment) {
    this.home = homeFragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(home.context, SearchActivity.class);
    // This flag and overridePendingTransition(0, 0) together suppress the open animation;
    // getActivity() is null-checked because the fragment may be detached.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

    home.startActivity(intent, null);

    Activity activity = home.getActivity();
    if (activity != null) {
      activity.overridePendingTransition(0, 0);
    }

    InterstitialAdSlot interstitialAd = AdManager.interstitialAds.get("general");
    if (interstitialAd != null) {
      interstitialAd.showIfReady();
    }
  }
}
