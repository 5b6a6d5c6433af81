/*
 * Shows MoreFragment.SettingItem entries in a RecyclerView, each row inflated from settings_item
 * with a title and an icon. The layout is handed to the base adapter in the constructor, and
 * onCreateViewHolder inflates it through inflateItemView.
 */
package app.settings.dialog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.dialog.MoreFragment;
import app.ui.adapter.ItemListAdapter;

import com.lorrenix.app.R;

import java.util.List;

public class SettingItemAdapter extends ItemListAdapter {

    public SettingItemAdapter(Context context, List items) {
        super(context, items, R.layout.settings_item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder, whatever the view type.
        return new ViewHolder(context, this.inflateItemView(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        ViewHolder holder = (ViewHolder) mholder;
        // Items are cast to SettingItem, so the list must hold only that type.
        MoreFragment.SettingItem item = (MoreFragment.SettingItem) items.get(position);
        holder.titleView.setText(item.title);
        holder.iconView.setImageResource(item.iconRes);
    }

    /**
     * Looks up the title and icon views once per inflated row, so binding only sets their values.
     */
    class ViewHolder extends ItemListAdapter.ViewHolder {
        public TextView titleView;
        public ImageView iconView;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView);
            titleView = itemView.findViewById(R.id.textView);
            iconView = itemView.findViewById(R.id.imageIcon);
        }
    }
}
