/*
 * Opens the full video list for a trending section when its "view all" link is tapped, then offers
 * the "general" interstitial ad. The section is looked up in the owning adapter's items by the
 * holder's position at the moment of the tap.
 */
package app.home.adapter;

import android.view.View;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import app.home.trending.contract.TrendingItemMarker;
import app.ui.feed.ForYouFragment;

import com.greendao.orm.model.ModelHomeTrending;
import com.lorrenix.app.ui.main.VideoListActivity;

public class TrendingViewAllClickListener implements View.OnClickListener {
    public final TrendingAdapter.ViewHolder holder;

    public TrendingViewAllClickListener(TrendingAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getLayoutPosition();
        if (TrendingAdapter.getListener(holder.owner) != null) {
            TrendingItemMarker marker = TrendingAdapter.getListener(holder.owner);
            ModelHomeTrending trending = (ModelHomeTrending) holder.owner.items.get(position);
            VideoListActivity.start(((ForYouFragment.OnTrendingListenerImpl) marker).context,
                    trending.getChannel());

            // If no slot is registered under "general", the list still opens, just with no ad.
            // showIfReady is called right after the activity is started.
            InterstitialAdSlot general = AdManager.interstitialAds.get("general");

            if (general != null) {
                general.showIfReady();
            }

        }
    }
}
