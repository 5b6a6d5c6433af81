/*
 * Opens the URL of a tapped history entry and closes the history screen. If the screen was opened
 * from the browser, the URL is posted to the app dispatcher as an OpenRequest. Otherwise a new
 * BrowserActivity is started with the URL as its url extra, and the general interstitial ad is
 * shown if it is ready.
 */
package app.ui.history.listener;

import android.content.Intent;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import app.ui.adapter.ItemListAdapter;
import app.browser.tab.OpenRequest;

import com.greendao.orm.table.History;
import com.lorrenix.app.MyApp;
import com.lorrenix.app.ui.browser.BrowserActivity;
import com.lorrenix.app.ui.history.HistoryActivity;

public class HistoryItemClickListener implements ItemListAdapter.OnItemClickedListener {

    public final HistoryActivity activity;

    public HistoryItemClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(int position) {
        final History history = HistoryActivity.getAdapter(activity).items.get(position);

        if (HistoryActivity.isFromBrowser(activity)) {
            MyApp.dispatcher.post(new OpenRequest(history.getUrl()));

        } else {
            Intent intent = new Intent(activity.activity, BrowserActivity.class);
            intent.putExtra("url", history.getUrl());
            activity.startActivity(intent);

            final InterstitialAdSlot adSlot = AdManager.interstitialAds.get("general");

            if (adSlot != null) {
                adSlot.showIfReady();
            }
        }

        // Both branches reach this line, so the history screen finishes after every click.
        activity.finish();
    }
}
