/*
 * Lists trending sections, each a titled two-column grid of videos, mixed with native ad rows
 * handled by the UnifiedNativeAdAdapter base class. On each bind the base class gets the holder
 * first. Non-ad rows then get a fresh VideoAdapter whose TrendingVideoActionListener holds this
 * adapter, so video taps reach the listener field through it. The "view all" link is hidden only
 * for the section whose channel id is "trending".
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.home.trending.contract.TrendingItemMarker;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.UnifiedNativeAdAdapter;

import com.greendao.orm.model.ModelHomeTrending;
import com.lorrenix.app.R;

import java.util.List;

public class TrendingAdapter extends UnifiedNativeAdAdapter {
    /**
     * Read through getListener when a tap happens, so setting it after rows are bound still takes
     * effect.
     */
    public TrendingItemMarker listener;

    public TrendingAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    public static TrendingItemMarker getListener(TrendingAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // view type 1 is a native ad
        if (viewType == 1) {
            holder = new UnifiedNativeAdViewHolder(context, inflateView(parent, R.layout.ad_unified));
        } else {
            holder = new ViewHolder(context, inflateView(parent, R.layout.item_home_trending));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemListAdapter.ViewHolder dHolder = (ItemListAdapter.ViewHolder) holder;

        // Runs for every row, ad or not, before the type check below.
        super.bindNativeAd(dHolder, position);

        int type = getItemViewType(position);

        if (type != 1) {
            ModelHomeTrending item = (ModelHomeTrending) items.get(position);

            final ViewHolder vh = (ViewHolder) dHolder;

            vh.title.setText(item.getChannel().getName());

            if (TextUtils.equals(item.getChannel().getChannel_id(), "trending")) {
                vh.viewAll.setVisibility(View.GONE);
            } else {
                vh.viewAll.setVisibility(View.VISIBLE);
            }

            // Each bind replaces the grid's adapter and its listener, so a recycled holder never
            // keeps the previous section's videos.
            VideoAdapter adapter = new VideoAdapter(context, item.getData());
            vh.list.setAdapter(adapter);

            adapter.setListener(
                    new TrendingVideoActionListener(this, item)
            );
        }
    }

    class ViewHolder extends ItemListAdapter.ViewHolder {
        // Adapter this holder belongs to, read by the click listeners
        final TrendingAdapter owner = TrendingAdapter.this;
        public TextView title;
        public RecyclerView list;
        public View viewAll;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView);

            title = itemView.findViewById(R.id.textTitle);
            list = itemView.findViewById(R.id.recyclerView);
            viewAll = itemView.findViewById(R.id.layoutViewAll);

            // The grid and nested-scroll settings are applied once per holder rather than on every
            // bind. With nested scrolling off, the inner grid leaves scrolling to the outer list.
            GridLayoutManager layoutManager = new GridLayoutManager(TrendingAdapter.this.context, 2);
            list.setLayoutManager(layoutManager);
            list.setNestedScrollingEnabled(false);

            viewAll.setOnClickListener(new
                    TrendingViewAllClickListener(this));
        }
    }
}
