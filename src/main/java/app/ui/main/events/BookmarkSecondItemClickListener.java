/*
 * Routes a click on the bookmark screen's topSiteAdapter list. A "more" item opens
 * VideoSiteActivity, a status item opens the status activity, and any other item opens
 * BrowserActivity with its URL as the "url" extra. Every branch then offers the "general"
 * interstitial.
 */
package app.ui.main.events;

import android.content.Intent;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import app.ui.adapter.ItemListAdapter;
import com.greendao.orm.model.ModelURL;
import com.lorrenix.app.ui.browser.BrowserActivity;
import com.lorrenix.app.ui.main.VideoBookmarkSiteActivity;
import com.lorrenix.app.ui.main.VideoSiteActivity;
import com.lorrenix.app.ui.whatsapp.WhatsappStatusActivity;

public class BookmarkSecondItemClickListener implements ItemListAdapter.OnItemClickedListener {
    public final VideoBookmarkSiteActivity activity;

    public BookmarkSecondItemClickListener(VideoBookmarkSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(int position) {
        // The slot is fetched once before branching; when it is null, only the ad is skipped, not
        // the navigation.
        InterstitialAdSlot ad = AdManager.interstitialAds.get("general");
        ModelURL urlModel = (ModelURL) activity.topSiteAdapter.items.get(position);
        if (urlModel.isMore()) {
            activity.openActivity(VideoSiteActivity.class);
            if (ad != null) {
                ad.showIfReady();
            }
        } else if (urlModel.isWhatsappStatus()) {
            Intent intent = new Intent(activity.activity, WhatsappStatusActivity.class);
            activity.startActivity(intent);
            if (ad != null) {
                ad.showIfReady();
            }
        } else {
            Intent intent = new Intent(activity.activity, BrowserActivity.class);
            // Only this branch passes data to the started activity; the other two targets get no
            // extras.
            intent.putExtra("url", urlModel.getUrl());
            activity.startActivity(intent);
            if (ad != null) {
                ad.showIfReady();
            }
        }
    }
}
