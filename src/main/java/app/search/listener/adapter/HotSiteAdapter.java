/*
 * Shows hot sites as cells of the search_item_hot_site layout, each with an icon and a name; icons
 * load through ImageLoader's cached path. Cells are treated as groups of three, and the third cell
 * in each group hides its divider.
 */
package app.search.listener.adapter;

import android.content.Context;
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

public class HotSiteAdapter extends ItemListAdapter {
    public HotSiteAdapter(Context context, List list) {
        super(context, list, R.layout.search_item_hot_site);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int num) {
        return new ViewHolder(this.context, inflateItemView(viewGroup));
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewHolder, int num) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ModelURL modelURL = (ModelURL) this.items.get(num);
        ViewHolder.getNameView(holder).setText(modelURL.getName());
        // loadCached gets the icon URL and the target view; fetching and caching are left to
        // ImageLoader.
        ImageLoader.loadCached(modelURL.getIconUrl(), ViewHolder.getIconView(holder));
        // Positions 2, 5, 8 and so on leave a remainder of 2, making them the third cell of each
        // group, so their divider is hidden; positions 0, 1, 3 and 4 keep it.
        if (num % 3 == 2) {
            ViewHolder.getDividerView(holder).setVisibility(View.INVISIBLE);
        } else {
            // Set back to VISIBLE because a recycled holder may still be INVISIBLE from an
            // earlier position.
            ViewHolder.getDividerView(holder).setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder extends app.ui.adapter.ItemListAdapter.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public View dividerView;

        /**
         * The layout must contain R.id.divider, or binding throws a NullPointerException when it
         * sets visibility.
         */
        public ViewHolder(Context context, View view) {
            super(context, view);
            this.iconView = view.findViewById(R.id.imageView);
            this.nameView = view.findViewById(R.id.textName);
            this.dividerView = view.findViewById(R.id.divider);
        }

        public static TextView getNameView(ViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        public static ImageView getIconView(ViewHolder viewHolder) {
            return viewHolder.iconView;
        }

        public static View getDividerView(ViewHolder viewHolder) {
            return viewHolder.dividerView;
        }
    }
}
