/*
 * Binds ModelHomeVideo items into video cards showing a thumbnail, title, counts, source domain,
 * and either a live badge or a duration. Each holder attaches three click listeners, for menu,
 * thumbnail and download. These look up the item by position at tap time and call the
 * TrendingActionListener given to setListener. Their actions do nothing while no listener is set.
 * TrendingAdapter creates one of these per trending section.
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
import app.media.util.FormatUtils;
import app.media.util.ImageLoader;
import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.model.ModelHomeVideo;
import com.lorrenix.app.R;

import java.util.List;

public class VideoAdapter extends ItemListAdapter {
    /**
     * Read at tap time through getListener, so it may be set after the adapter is attached to its
     * list.
     */
    public TrendingActionListener listener;

    public VideoAdapter(Context context, List items) {
        super(context, items, R.layout.item_home_trending_video);
    }

    public static TrendingActionListener getListener(VideoAdapter adapter) {
        return adapter.listener;
    }

    public void setListener(TrendingActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, inflateItemView(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder dHolder = (ViewHolder) holder;
        ModelHomeVideo item = (ModelHomeVideo) items.get(position);

        dHolder.title.setText(item.getTitle());

        // Both branches set the visibility of both views, so a recycled holder never shows a stale
        // duration next to the live badge.
        if (item.isLive()) {
            dHolder.liveLayout.setVisibility(View.VISIBLE);
            dHolder.duration.setVisibility(View.GONE);
        } else {
            dHolder.liveLayout.setVisibility(View.GONE);
            dHolder.duration.setVisibility(View.VISIBLE);
            dHolder.duration.setText(FormatUtils.formatDuration(item.getDuration()));
        }

        dHolder.viewsCount.setText(FormatUtils.formatCompact(item.getViews_total()) + " views");

        // Likes text appears only for counts above zero. Otherwise it is cleared, so a recycled
        // row does not keep the previous video's likes. The views text is set for every count.
        if (item.getLikes_total() > 0) {
            dHolder.likesCount.setText(FormatUtils.formatCompact(item.getLikes_total()) + " likes");
        } else {
            dHolder.likesCount.setText("");
        }

        dHolder.site.setText(FormatUtils.extractDomain(item.getUrl()));

        ImageLoader.loadRounded(item.getThumbnail_url(), dHolder.thumbnail, 4);
    }

    class ViewHolder extends ItemListAdapter.ViewHolder {
        // Adapter this holder belongs to, read by the click listeners
        final VideoAdapter owner = VideoAdapter.this;
        public ImageView thumbnail;
        public TextView title;
        public TextView viewsCount;
        public TextView likesCount;
        public TextView site;
        public TextView duration;
        public LinearLayout liveLayout;
        public View menuButton;
        public View downloadButton;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView);

            thumbnail = itemView.findViewById(R.id.imageThumbnail);
            title = itemView.findViewById(R.id.textTitle);
            viewsCount = itemView.findViewById(R.id.textViews);
            likesCount = itemView.findViewById(R.id.textLikes);
            site = itemView.findViewById(R.id.textSite);
            duration = itemView.findViewById(R.id.textDuration);
            liveLayout = itemView.findViewById(R.id.layoutLive);
            downloadButton = itemView.findViewById(R.id.gallery_download);

            menuButton = itemView.findViewById(R.id.imageMenu);

            // The listeners keep the holder rather than a position, so each tap uses the row's
            // position at that moment.
            menuButton.setOnClickListener(new VideoMenuClickListener(this));
            thumbnail.setOnClickListener(new VideoThumbnailClickListener(this));
            downloadButton.setOnClickListener(new VideoDownloadClickListener(this));
        }
    }
}
