/*
 * Interstitial placement that loads its ad on demand and shows it on every frequency-th ready
 * call; InterstitialListener reloads it after a close or after a first failure.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdSlot extends AdSlot {

    /**
     * Shared with InterstitialListener, which allows one reload retry while this is 0.
     */
    public int failCount = 0;
    public int showCount = 0;
    public InterstitialAd interstitialAd;

    public InterstitialAdSlot(Context context, String unitId, int frequency) {
        super(context, unitId, frequency);
    }

    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void loadAd() {
        if (interstitialAd == null) return;

        // Skips a new request while one is in flight or while a loaded ad is still waiting to be
        // shown.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    public boolean showIfReady() {
        if (isReady()) {
            // Cycles showCount through 0..frequency-1 and shows at 0: frequency 3 gives 1, 2, 0,
            // so the third ready call shows the ad. A zero or negative frequency pins showCount at
            // -1, so nothing shows, yet the method still returns true whenever an ad is loaded.
            if (frequency > 0) {
                showCount = (showCount + 1) % frequency;
            } else {
                showCount = -1;
            }
            if (showCount == 0) {
                interstitialAd.show();
            }
            return true;
        }
        return false;
    }

}
