/*
 * Adapter over a raw Object list in which UnifiedNativeAd entries are view type 1 and everything
 * else is type 0. The holder registers a media view plus the headline, call-to-action, icon,
 * rating and advertiser views by resource ID. bindNativeAd fills these from the ad at a position.
 * Callers place ads at a chosen index with insertNativeAd.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lorrenix.app.R;

import java.util.List;

public abstract class UnifiedNativeAdAdapter extends ItemListAdapter {

    public UnifiedNativeAdAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    public class UnifiedNativeAdViewHolder extends ViewHolder {
        public UnifiedNativeAdView adView;

        public UnifiedNativeAdViewHolder(Context context, View view) {
            // false skips ItemListAdapter's click listeners, so ad rows never reach its click
            // callbacks.
            super(context, view, false);

            adView = view.findViewById(R.id.ad_view);

            // The ad_media view in the layout must be a MediaView for this cast to succeed.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            // Each ImageView the media view later adds as a child gets adjustViewBounds, so media
            // images keep their aspect ratio.
            adView.getMediaView().setOnHierarchyChangeListener(new ImageFitListener(this));

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof UnifiedNativeAd) {
            return 1;
        }
        return 0;
    }

    /**
     * Non-ad positions return at once. The media view is not filled here; only the text, icon,
     * rating and advertiser views are.
     */
    public void bindNativeAd(ViewHolder viewHolder, int position) {
        if (getItemViewType(position) != 1) {
            return;
        }

        UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
        UnifiedNativeAdView adView = ((UnifiedNativeAdViewHolder) viewHolder).adView;

        TextView headlineView = (TextView) adView.getHeadlineView();
        headlineView.setText(nativeAd.getHeadline());

        Button callToActionView = (Button) adView.getCallToActionView();
        callToActionView.setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();
        // A missing icon uses INVISIBLE and keeps its space. A missing rating or advertiser uses
        // GONE and collapses.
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

        adView.setNativeAd(nativeAd);
    }

    /**
     * A null ad is dropped with no notification. Otherwise the position must lie between 0 and the
     * list size, or insertItem throws.
     */
    public void insertNativeAd(int position, UnifiedNativeAd nativeAd) {
        if (nativeAd == null) {
            return;
        }
        insertItem(position, nativeAd);
    }
}
