/*
 * Binds each stored History record to a list row that shows its name, its URL and a thumbnail
 * loaded from that URL. The row views are looked up once when a holder is created and then reached
 * through getters during binding, so binding only copies data into them.
 */
package app.ui.history.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.adapter.ItemListAdapter;
import app.media.util.ImageLoader;

import com.greendao.orm.table.History;
import com.lorrenix.app.R;

import java.util.List;

public class HistoryAdapter extends ItemListAdapter<HistoryAdapter.ViewHolder, History> {

    /**
     * The list goes to the superclass as items, which the history listeners read, clear and remove
     * from, and each row is inflated from the history_item layout.
     */
    public HistoryAdapter(Context context, List items) {
        super(context, items, R.layout.history_item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ViewHolder itemHolder = (HistoryAdapter.ViewHolder) holder;
        History history = items.get(position);

        itemHolder.getNameView().setText(history.getName());
        String url = history.getUrl();
        itemHolder.getUrlView().setText(url);

        // The thumbnail lookup uses the page URL, the same value shown in urlView.
        ImageLoader.loadResolved(history.getUrl(), itemHolder.getThumbnail());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryAdapter.ViewHolder(context, this.inflateItemView(parent));
    }

    class ViewHolder extends ItemListAdapter.ViewHolder {
        public TextView nameView;
        public TextView urlView;
        public ImageView thumbnail;

        public ViewHolder(Context context, View view) {
            super(context, view);

            // These ids must exist in history_item, or findViewById returns null and binding fails
            // with a NullPointerException.
            thumbnail = (ImageView) view.findViewById(R.id.imageView);
            nameView = (TextView) view.findViewById(R.id.textName);
            urlView = (TextView) view.findViewById(R.id.textUrl);
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getUrlView() {
            return urlView;
        }

        public ImageView getThumbnail() {
            return thumbnail;
        }
    }
}
