/*
 * Routes a click on the video-site list. A "more" item opens VideoBookmarkSiteActivity, a status
 * item opens the status activity, and any other item opens BrowserActivity with its URL as the
 * "url" extra. Every branch then offers the "general" interstitial.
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

public class VideoSiteItemClickListener implements ItemListAdapter.OnItemClickedListener {

    public final VideoSiteActivity activity;

    public VideoSiteItemClickListener(VideoSiteActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClicked(int position) {

        // The slot is fetched before branching; a null slot skips only the ad, not the navigation.
        InterstitialAdSlot ad = AdManager.interstitialAds.get("general");
        ModelURL urlModel = (ModelURL) VideoSiteActivity.getAdapter(activity).items.get(position);
        if (urlModel.isMore()) {
            // Here "more" leads to the bookmark-site screen, the reverse of the bookmark
            // listeners, which open VideoSiteActivity.
            activity.openActivity(VideoBookmarkSiteActivity.class);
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
            intent.putExtra("url", urlModel.getUrl());
            activity.startActivity(intent);
            if (ad != null) {
                ad.showIfReady();
            }
        }
    }
}
