/*
 * Shows history entries as rows of the item_history layout, each with a name line and a URL line.
 * A holder is created for each inflated row, and every bind reads the History object at that
 * position and fills both texts.
 */
package app.search.listener.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.table.History;
import com.lorrenix.app.R;

import java.util.List;

public class HistoryAdapter extends ItemListAdapter {
    public HistoryAdapter(Context context, List list) {
        super(context, list, R.layout.item_history);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int num) {
        return new ViewHolder(this.context, inflateItemView(viewGroup));
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewHolder, int num) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Items must be History objects, or this cast throws ClassCastException.
        History history = (History) this.items.get(num);
        ViewHolder.getNameView(holder).setText(history.getName());
        // The URL is shown exactly as stored, with no scheme added and no shortening.
        String url = history.getUrl();
        ViewHolder.getUrlView(holder).setText(url);
    }

    class ViewHolder extends app.ui.adapter.ItemListAdapter.ViewHolder {
        public TextView nameView;
        public TextView urlView;

        /**
         * Looks up the two text views once per inflated row; binding reaches them through the
         * static getters.
         */
        public ViewHolder(Context context, View view) {
            super(context, view);
            ImageView imageView = view.findViewById(R.id.imageView);
            this.nameView = view.findViewById(R.id.textName);
            this.urlView = view.findViewById(R.id.textUrl);
        }

        public static TextView getNameView(ViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        public static TextView getUrlView(ViewHolder viewHolder) {
            return viewHolder.urlView;
        }
    }
}
