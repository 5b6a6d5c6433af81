/*
 * Keeps the general interstitial loaded by reloading after each close and retrying a failed load
 * once, with failCount recording whether that retry has been used.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

public class InterstitialListener extends AdListener {

    public final InterstitialAdSlot slot;

    public InterstitialListener(InterstitialAdSlot slot) {
        this.slot = slot;
    }

    @Override
    public void onAdClosed() {
        slot.loadAd();
        slot.failCount = 0;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A second failure in a row stops reloading until the next close resets failCount.
        if (slot.failCount == 0) {
            slot.failCount++;
            slot.loadAd();
        }
    }

}
