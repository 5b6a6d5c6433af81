/*
 * On a native load failure, notifies the slot's listener once the loader has finished. It passes
 * whatever ad was stored earlier, which is null if none loaded.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

public class NativeAdListener extends AdListener {

    public final NativeAdSlot slot;

    public NativeAdListener(NativeAdSlot slot) {
        this.slot = slot;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (!slot.loader.isLoading()) {
            if (slot.loadedListener != null) {
                slot.loadedListener.onNativeAdLoaded(slot.nativeAd);
            }
        }
    }

}
