/*
 * Inserts a loaded native ad into the video grid at the index recorded when a page load began. For
 * an ad placed after existing items, it also scrolls the view down so the new content comes into
 * sight.
 */
package app.ui.feed;

import android.support.annotation.Nullable;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.ads.NativeAdSlot;
import app.media.util.FormatUtils;

/**
 * On ad loaded listener
 */
public class NativeAdListener implements NativeAdSlot.OnNativeAdLoadedListener {
    
    private final VideoListFragment parent;
    private final int index;

    public NativeAdListener(VideoListFragment parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public void onNativeAdLoaded(@Nullable UnifiedNativeAd nativeAd) {
        if (nativeAd != null) {
            VideoListFragment.getVideoAdapter(parent).insertNativeAd(index, nativeAd);
            // Index 0 means the list was empty when the load began, so the view stays at the top;
            // otherwise it scrolls down by 300 dp.
            if (index != 0)
                VideoListFragment.getScrollView(parent).smoothScrollBy(0, FormatUtils.dpToPx(300));
        }
    }
}
