/*
 * Lists search results as rows of the search_item_result layout, each with an icon, a name and a
 * URL, with the current keyword marked inside the URL. Every bind reads keyword, so a new value
 * shows only on rows bound after it is set.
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
import com.lorrenix.app.core.view.ColorTextView;

import java.util.List;

public class SearchResultAdapter extends ItemListAdapter {
    /**
     * Set this before notifying the adapter so that visible rows are redrawn with the new term.
     */
    public String keyword = "";

    public SearchResultAdapter(Context context, List list) {
        super(context, list, R.layout.search_item_result);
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
        String url = modelURL.getUrl();
        // Uses ImageLoader.load, not the loadCached call that the hot-site list uses.
        ImageLoader.load(modelURL.getIconUrl(), ViewHolder.getIconView(holder));
        // Passes the full URL, the current keyword and the colour string "#f06000" to
        // ColorTextView.colorize, which applies the highlight.
        ViewHolder.getUrlView(holder).colorize(url, this.keyword, "#f06000");
    }

    class ViewHolder extends app.ui.adapter.ItemListAdapter.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        /**
         * R.id.textUrl must be a ColorTextView in the layout, or the assignment below throws
         * ClassCastException.
         */
        public ColorTextView urlView;

        public ViewHolder(Context context, View view) {
            super(context, view);
            this.iconView = view.findViewById(R.id.imageView);
            this.nameView = view.findViewById(R.id.textName);
            this.urlView = view.findViewById(R.id.textUrl);
        }

        public static TextView getNameView(ViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        public static ImageView getIconView(ViewHolder viewHolder) {
            return viewHolder.iconView;
        }

        public static ColorTextView getUrlView(ViewHolder viewHolder) {
            return viewHolder.urlView;
        }
    }
}
