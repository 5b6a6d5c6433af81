/*
 * Native placement: buildLoader creates an AdLoader wired to NativeAdLoadedHandler and
 * NativeAdListener, and loadAds then sends requests. Results reach loadedListener through those
 * two callbacks, as either the last loaded ad or null.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdSlot extends AdSlot {

    public AdLoader loader;
    public UnifiedNativeAd nativeAd;
    public OnNativeAdLoadedListener loadedListener;

    public NativeAdSlot(Context context, String unitId, int frequency) {
        super(context, unitId, frequency);
    }

    public void loadAds(int adCount) {
        // Without a prior buildLoader, or on a disabled slot, this returns without sending any
        // request.
        if (loader == null) return;
        AdRequest adRequest = new AdRequest.Builder().build();
        loader.loadAds(adRequest, adCount);
    }

    public void buildLoader() {
        if (!isEnabled()) return;
        // Builds at most once per slot; a disabled slot keeps a null loader.
        if (loader != null) return;

        loader = new AdLoader.Builder(context, unitId)
                .forUnifiedNativeAd(new NativeAdLoadedHandler(this))
                .withAdListener(new NativeAdListener(this))
                .build();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(UnifiedNativeAd nativeAd);
    }

}
