/*
 * Adds each loaded native ad to the list adapter given at construction. A null ad is skipped, so
 * only loaded ads reach the adapter's addNativeAd.
 */
package app.ui.filemanager.views;

import app.ads.NativeAdSlot;
import app.ui.adapter.NativeAdListAdapter;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lorrenix.app.ui.main.filemanager.PlaylistActivity;

public class PlaylistNativeAdListener implements NativeAdSlot.OnNativeAdLoadedListener {
    public final NativeAdListAdapter adCallback;

    public PlaylistNativeAdListener(PlaylistActivity activity, NativeAdListAdapter callback) {

        this.adCallback = callback;
    }

    @Override
    public void onNativeAdLoaded(UnifiedNativeAd ad) {
        if (ad != null)
            adCallback.addNativeAd(ad);
    }
}
