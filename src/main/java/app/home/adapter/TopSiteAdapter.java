/*
 * Lays out top-site tiles from ModelURL items. A normal site shows its cached icon, while an item
 * flagged as "more" hides the icon and shows a separate more view instead. moreMode decides
 * whether that more view gets a white plus icon, and a hot-badge flag toggles a badge on any tile.
 * Visibility is set in both branches because holders are recycled between site tiles and more
 * tiles.
 */
package app.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.util.ImageLoader;
import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.model.ModelURL;
import com.lorrenix.app.R;

import java.util.List;

public class TopSiteAdapter extends ItemListAdapter {
    /**
     * DOT is the default and leaves the more icon untouched; only PLUS changes it at bind time.
     */
    public MORE_MODE moreMode = MORE_MODE.DOT;

    public enum MORE_MODE {PLUS, DOT}

    public TopSiteAdapter(Context context, List items) {
        super(context, items, R.layout.item_home_top_site);
    }

    /**
     * Affects only rows bound afterwards; rows already on screen keep their icon until they are
     * bound again.
     */
    public void setMoreMode(MORE_MODE moreMode) {
        this.moreMode = moreMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, inflateItemView(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder dHolder = (ViewHolder) holder;
        ModelURL item = (ModelURL) items.get(position);

        dHolder.title.setText(item.getName());

        if (item.isMore()) {
            dHolder.moreView.setVisibility(View.VISIBLE);
            dHolder.icon.setVisibility(View.GONE);

            // Only the PLUS case sets the image, so in DOT mode the more icon keeps whatever image
            // and tint its view already had.
            if (moreMode == MORE_MODE.PLUS) {
                dHolder.moreIcon.setImageResource(R.drawable.ic_main_more_plus);
                dHolder.moreIcon.setColorFilter(Color.WHITE);
            }
        } else {
            ImageLoader.loadCached(item.getIconUrl(), dHolder.icon);
            dHolder.icon.setVisibility(View.VISIBLE);
            dHolder.moreView.setVisibility(View.GONE);
        }

        if (item.isHotBadge()) {
            dHolder.badge.setVisibility(View.VISIBLE);
        } else {
            dHolder.badge.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends ItemListAdapter.ViewHolder {
        public TextView title;
        public TextView badge;
        public ImageView icon;
        public View moreView;
        public ImageView moreIcon;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView);

            title = (TextView) itemView.findViewById(R.id.textView);
            badge = (TextView) itemView.findViewById(R.id.textBadge);
            icon = (ImageView) itemView.findViewById(R.id.imageView);
            moreView = itemView.findViewById(R.id.viewMore);
            moreIcon = (ImageView) itemView.findViewById(R.id.imageMore);
        }
    }
}
