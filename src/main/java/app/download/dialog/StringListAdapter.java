/*
 * Shows a list of strings, one per row, in a layout the caller chooses. The constructor gives the
 * list and layout id to ItemListAdapter, onCreateViewHolder wraps the row from inflateItemView,
 * and onBindViewHolder sets the row's text.
 */
package app.download.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter.ItemListAdapter;

import com.lorrenix.app.R;

import java.util.List;

public class StringListAdapter extends ItemListAdapter {

    class ViewHolder extends ItemListAdapter.ViewHolder {
        public TextView nameText;

        public ViewHolder(Context context, View view) {
            super(context, view);
            // The row layout must hold a TextView with id textName.
            this.nameText = (TextView) view.findViewById(R.id.textName);
        }

        public static TextView getNameText(ViewHolder holder) {
            return holder.nameText;
        }
    }

    public StringListAdapter(Context context, List list, int layoutId) {
        super(context, list,  layoutId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder)holder;
        // Every item must be a String, or the cast fails.
        String item = (String)this.items.get(position);
        ViewHolder.getNameText(vh).setText(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this.context, this.inflateItemView(parent));
    }
}
