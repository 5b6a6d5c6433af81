/*
 * Inserts a loaded native ad into the trending list at the row count captured when
 * ForYouFragment.loadChannel made the request; a null ad is ignored.
 */
package app.ui.feed;

import app.ads.NativeAdSlot;
import app.home.adapter.TrendingAdapter;
import app.media.util.FormatUtils;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdLoadListener implements NativeAdSlot.OnNativeAdLoadedListener {
  public final ForYouFragment forYouFragment;
  public final int position;

  public NativeAdLoadListener(ForYouFragment forYouFragment, int position) {
    this.forYouFragment = forYouFragment;
    this.position = position;
  }

  @Override
  public void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
    if (nativeAd != null) {
      TrendingAdapter trendingAdapter = ForYouFragment.getTrendingAdapter(forYouFragment);
      trendingAdapter.insertNativeAd(position, nativeAd);

      // At any position other than 0, the scroll view moves down 300 dp after the insert; an ad at
      // the top after a refresh leaves scrolling alone.
      if (position != 0) {
        ForYouFragment.getScrollView(forYouFragment).smoothScrollBy(0, FormatUtils.dpToPx(300));
      }
    }
  }
}
