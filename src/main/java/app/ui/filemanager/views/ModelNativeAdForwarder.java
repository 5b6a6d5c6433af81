/*
 * Adds each loaded native ad to the list adapter given at construction. A null ad is skipped, so
 * the adapter only ever receives loaded ads.
 */
package app.ui.filemanager.views;

import app.ui.adapter.NativeAdListAdapter;
import app.ads.NativeAdSlot;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class ModelNativeAdForwarder implements NativeAdSlot.OnNativeAdLoadedListener {
    public final NativeAdListAdapter adCallback;

    public ModelNativeAdForwarder(DownloadListFragment fragment, NativeAdListAdapter callback) {

        this.adCallback = callback;
    }

    @Override
    public void onNativeAdLoaded(UnifiedNativeAd ad) {
        if (ad != null)
            adCallback.addNativeAd(ad);
    }
}
