/*
 * Lists trending videos mixed with native ad rows in a RecyclerView. Holder creation picks the ad
 * layout or the video layout by view type. Binding first lets the base class bind an ad for every
 * position, then fills video rows from their ModelHomeVideo. Each video holder wires its menu,
 * thumbnail and download views to listener classes, which read the item when clicked and forward
 * it to actionListener2.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.home.trending.contract.TrendingActionListener;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.UnifiedNativeAdAdapter;
import app.media.util.FormatUtils;
import app.media.util.ImageLoader;

import com.greendao.orm.model.ModelHomeVideo;
import com.lorrenix.app.R;

import java.util.List;

public class TrendingVideoAdapter extends UnifiedNativeAdAdapter {
    /**
     * Receiver for row actions; every click listener checks it for null, so taps do nothing until
     * it is set.
     */
    public TrendingActionListener actionListener2;

    public TrendingVideoAdapter(Context context, List items) {
        super(context, items);
    }

    /**
     * Static accessor that the row click listeners use to reach the action listener of a given
     * adapter.
     */
    public static TrendingActionListener getActionListener(TrendingVideoAdapter adapter) {
        return adapter.actionListener2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemListAdapter.ViewHolder itemHolder = (ItemListAdapter.ViewHolder) holder;
        super.bindNativeAd(itemHolder, position);
        // View type 1 is a native ad
        if (getItemViewType(position) != 1) {
            ModelHomeVideo item = (ModelHomeVideo) items.get(position);
            ViewHolder viewHolder = (ViewHolder) itemHolder;
            viewHolder.titleText.setText(item.getTitle());
            // Both branches set the visibility of both views because holders are recycled: a live
            // row hides the duration, and a non-live item bound later into the same holder must
            // show it again.
            if (item.isLive()) {
                viewHolder.liveLayout.setVisibility(View.VISIBLE);
                viewHolder.durationText.setVisibility(View.GONE);
            } else {
                viewHolder.liveLayout.setVisibility(View.GONE);
                viewHolder.durationText.setVisibility(View.VISIBLE);
                viewHolder.durationText.setText(FormatUtils.formatDuration(item.getDuration()));
            }
            viewHolder.viewsText.setText(FormatUtils.formatCompact((long) item.getViews_total()) + " views");
            // A zero or negative like count clears the text instead of showing a number, so a
            // recycled row never keeps the previous item's likes.
            if (item.getLikes_total() > 0) {
                viewHolder.likesText.setText(FormatUtils.formatCompact((long) item.getLikes_total()) + " likes");
            } else {
                viewHolder.likesText.setText("");
            }
            viewHolder.siteText.setText(FormatUtils.extractDomain(item.getUrl()));
            ImageLoader.loadRounded(item.getThumbnail_url(), viewHolder.thumbnail, 4);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new UnifiedNativeAdAdapter.UnifiedNativeAdViewHolder(context, inflateView(parent, R.layout.ad_unified_video));
        }
        return new ViewHolder(context, inflateView(parent, R.layout.item_home_trending_video));
    }

    class ViewHolder extends ItemListAdapter.ViewHolder {
        /**
         * The enclosing adapter, which the click listeners use to reach its items, its context and
         * its action listener.
         */
        public final TrendingVideoAdapter adapter = TrendingVideoAdapter.this;
        public ImageView thumbnail;
        public LinearLayout liveLayout;
        public View menuButton;
        public View downloadButton;
        public TextView titleText;
        public TextView durationText;
        public TextView viewsText;
        public TextView likesText;
        public TextView siteText;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.imageThumbnail);
            this.titleText = (TextView) itemView.findViewById(R.id.textTitle);
            this.viewsText = (TextView) itemView.findViewById(R.id.textViews);
            this.likesText = (TextView) itemView.findViewById(R.id.textLikes);
            this.siteText = (TextView) itemView.findViewById(R.id.textSite);
            this.durationText = (TextView) itemView.findViewById(R.id.textDuration);
            this.liveLayout = (LinearLayout) itemView.findViewById(R.id.layoutLive);
            this.downloadButton = itemView.findViewById(R.id.gallery_download);
            this.menuButton = itemView.findViewById(R.id.imageMenu);
            // The listeners get this holder rather than a fixed position, because they look up the
            // position when clicked, after later binds may have changed it.
            this.menuButton.setOnClickListener(new ShowMenuClickListener(this));
            this.thumbnail.setOnClickListener(new ThumbnailClickListener(this));
            this.downloadButton.setOnClickListener(new DownloadClickListener(this));
        }
    }
}
