/*
 * Shows a list of strings, one row per string. Each row is inflated from the constructor's layout
 * resource, and the string is written into its textName TextView.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrenix.app.R;

import java.util.List;

public class TextListAdapter extends ItemListAdapter<TextListAdapter.ViewHolder, String> {

    public TextListAdapter(Context context, List<String> items, int resId) {
        super(context, items, resId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the constructor's resId, so the view type i is not consulted.
        return new ViewHolder(context, inflateItemView(viewGroup));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        String item = (String)items.get(pos);
        viewHolder.getNameView().setText(item);
    }

    class ViewHolder extends ItemListAdapter.ViewHolder {
        public TextView nameText;

        /**
         * The two-argument super constructor attaches listeners, so row clicks and long clicks
         * reach the adapter's listeners.
         */
        public ViewHolder(Context context, View view) {
            super(context, view);
            nameText = view.findViewById(R.id.textName);
        }


        private TextView getNameView() {
            return this.nameText;
        }
    }
}
