/*
 * Starts a prepared intent from the search activity, then offers the "general" interstitial ad so
 * that, if it is ready, it opens over the new screen. Being a Runnable, it can be posted to a
 * handler to run later.
 */
package app.search.listener;

import android.content.Intent;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;

import com.lorrenix.app.ui.search.SearchActivity;

public class DelayedLaunchActivityRunnable implements Runnable {
    public final SearchActivity activity;
    public final Intent intent;

    public DelayedLaunchActivityRunnable(SearchActivity searchActivity, Intent intent) {
        this.activity = searchActivity;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.activity.startActivity(this.intent);
        // The lookup returns null when no "general" slot is registered; then only the launch
        // happens.
        InterstitialAdSlot interstitialAdSlot = AdManager.interstitialAds.get("general");
        if (interstitialAdSlot != null) {
            interstitialAdSlot.showIfReady();
        }
    }
}
