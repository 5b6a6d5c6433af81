/*
 * Starts the given intent from the search activity, then shows the "general" interstitial if that
 * slot exists and reports ready, so the ad opens over the launched screen.
 */
package app.search.listener;

import android.content.Intent;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;

import com.lorrenix.app.ui.search.SearchActivity;

public class LaunchActivityRunnable implements Runnable {
    public final SearchActivity activity;
    public final Intent intent;

    public LaunchActivityRunnable(SearchActivity searchActivity, Intent intent) {
        this.activity = searchActivity;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.activity.startActivity(this.intent);
        // A missing slot yields null, which skips the ad and leaves only the launch.
        InterstitialAdSlot interstitialAdSlot = AdManager.interstitialAds.get("general");
        if (interstitialAdSlot != null) {
            interstitialAdSlot.showIfReady();
        }
    }
}
