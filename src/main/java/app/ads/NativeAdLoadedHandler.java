/*
 * Stores each loaded native ad on its slot, overwriting the previous one. It notifies the slot's
 * listener only when the loader no longer reports a request in progress, so with loadAds(n) the
 * listener receives the final ad.
 */
package app.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdLoadedHandler implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final NativeAdSlot slot;

    public NativeAdLoadedHandler(NativeAdSlot slot) {
        this.slot = slot;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        slot.nativeAd = unifiedNativeAd;

        if (!slot.loader.isLoading()) {
            if (slot.loadedListener != null) {
                slot.loadedListener.onNativeAdLoaded(unifiedNativeAd);
            }
        }
    }

}
