/*
 * List adapter over a raw Object list that mixes UnifiedNativeAd entries in among ordinary items.
 * getItemViewType marks ads as type 1. UnifiedNativeAdViewHolder registers the ad view's asset
 * views by resource ID, and bindNativeAd fills them from the ad at that position. addNativeAd
 * places an ad at index 3 or at the end, and getNonAdItems returns everything else in order.
 * Subclasses create holders and bind the non-ad rows.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lorrenix.app.R;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdListAdapter extends ItemListAdapter {

    public NativeAdListAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    /**
     * Returns at once for non-ad rows, so a subclass can call it from every bind. For an ad row,
     * the holder must be a UnifiedNativeAdViewHolder or the cast throws.
     */
    public void bindNativeAd(ViewHolder viewHolder, int position) {
        if (getItemViewType(position) != 1) {
            return;
        }

        UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
        UnifiedNativeAdViewHolder adViewHolder = (UnifiedNativeAdViewHolder) viewHolder;
        UnifiedNativeAdView adView = adViewHolder.adView;

        TextView headlineView = (TextView) adView.getHeadlineView();
        headlineView.setText(nativeAd.getHeadline());

        Button callToActionView = (Button) adView.getCallToActionView();
        callToActionView.setText(nativeAd.getCallToAction());

        // A missing icon uses INVISIBLE and keeps its space in the layout. A missing rating or
        // advertiser uses GONE, and those views collapse.
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is filled, so the ad is attached to a fully populated
        // view.
        adView.setNativeAd(nativeAd);
    }

    public class UnifiedNativeAdViewHolder extends ViewHolder {
        public UnifiedNativeAdView adView;

        public UnifiedNativeAdViewHolder(Context context, View view) {
            // Passing false gives ad rows no click or long-click handling from ItemListAdapter.
            super(context, view, false);

            adView = view.findViewById(R.id.ad_view);

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // bindNativeAd relies on 1 meaning an ad. All other objects are type 0.
        if (items.get(position) instanceof UnifiedNativeAd) {
            return 1;
        }
        return 0;
    }

    public void addNativeAd(UnifiedNativeAd nativeAd) {
        if (nativeAd == null) {
            return;
        }

        // Only lists longer than three items get the ad inserted at index 3. For example, 5 items
        // put it fourth, 3 items append it as the fourth, and an empty list makes it the only row.
        if (items.size() > 3) {
            insertItem(3, nativeAd);
        } else {
            addItem(nativeAd);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getNonAdItems(Class<T> clazz) {
        ArrayList<T> result = new ArrayList<>();

        // Keeps list order and skips every UnifiedNativeAd. Because of erasure, the cast to T is
        // not checked at runtime, and clazz is not consulted.
        for (Object item : items) {
            if (!(item instanceof UnifiedNativeAd)) {
                try {
                    result.add((T) item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
