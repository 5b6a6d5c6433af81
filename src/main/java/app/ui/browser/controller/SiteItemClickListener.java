/*
 * Handles taps on the home screen site grid. The tapped position picks a ModelURL from the
 * controller's TopSiteAdapter. The more tile opens the site list activity and a WhatsApp status
 * entry opens its activity, both followed by the interstitial. Any other entry loads its URL in
 * the browser.
 */
package app.ui.browser.controller;

import android.content.Intent;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.model.ModelURL;
import com.lorrenix.app.ui.main.VideoBookmarkSiteActivity;
import com.lorrenix.app.ui.whatsapp.WhatsappStatusActivity;

public class SiteItemClickListener implements ItemListAdapter.OnItemClickedListener
{
    public final BrowserUiController controller;
    
    public SiteItemClickListener(final BrowserUiController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClicked(final int n) {
        final InterstitialAdSlot adSlot = AdManager.interstitialAds.get("general");
        // n indexes the adapter's current items; after refreshUrlList these are urlList with the
        // more tile last.
        final ModelURL modelURL = (ModelURL) BrowserUiController.getBookmarkAdapter(this.controller).items.get(n);
        if (modelURL.isMore()) {
            BrowserUiController.getActivity(this.controller).openActivity(VideoBookmarkSiteActivity.class);
            if (adSlot != null) {
                adSlot.showIfReady();
            }
        }
        else if (modelURL.isWhatsappStatus()) {
            final Intent intent = new Intent(BrowserUiController.getActivity(this.controller), WhatsappStatusActivity.class);
            BrowserUiController.getActivity(this.controller).startActivity(intent);
            if (adSlot != null) {
                adSlot.showIfReady();
            }
        }
        else {
            // Plain sites load directly and show no interstitial.
            BrowserUiController.getActivity(this.controller).loadUrl(modelURL.getUrl());
        }
    }
}
