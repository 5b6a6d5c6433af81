/*
 * Binds ModelURL bookmark sites into rows that show a name, a cached icon, a check icon and a
 * remove button. Each bind asks the URL cache whether the site is suggested. It then draws the
 * check as a cyan tick or as a theme-coloured plus, so the check state comes from the cache at
 * bind time rather than from any adapter field. Each ViewHolder attaches its check and remove
 * icons to separate click listener classes, which reach this adapter through the holder's owner
 * field. showRemove decides, per adapter, whether the remove button is visible.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.util.AppContext;
import app.media.util.ImageLoader;
import app.cache.CacheManager;
import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.model.ModelURL;
import com.lorrenix.app.R;

import java.util.List;

/**
 * List of bookmark sites. Each row has a check toggle and an optional remove button, and both
 * report through actionListener.
 */
public class BookmarkSiteAdapter extends ItemListAdapter {
    /**
     * Defaults to false, so the two-argument constructor gives rows whose remove button is hidden.
     */
    public boolean showRemove = false;

    public BookmarkSiteAdapter(Context context, List<ModelURL> items, boolean showRemove) {
        super(context, items, R.layout.item_home_bookmark_site);
        this.showRemove = showRemove;
    }

    /**
     * Takes a raw List, so each element is cast to ModelURL only when it is bound. Every element
     * must therefore be a ModelURL.
     */
    public BookmarkSiteAdapter(Context context, List items) {
        super(context, items, R.layout.item_home_bookmark_site);
    }

    /**
     * All four accessors return the same actionListener, so the check and remove paths
     * always reach one shared listener.
     */
    public static ItemListAdapter.OnItemActionListener getCheckActionListener(BookmarkSiteAdapter adapter) {
        return adapter.actionListener;
    }

    public static ItemListAdapter.OnItemActionListener getActionListenerForCheck(BookmarkSiteAdapter adapter) {
        return adapter.actionListener;
    }

    public static ItemListAdapter.OnItemActionListener getRemoveActionListener(BookmarkSiteAdapter adapter) {
        return adapter.actionListener;
    }

    public static ItemListAdapter.OnItemActionListener getActionListenerForRemove(BookmarkSiteAdapter adapter) {
        return adapter.actionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ViewHolder constructor also attaches the click listeners, so each inflated row is
        // wired once rather than on every bind.
        return new ViewHolder(context, inflateItemView(parent));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder dHolder = (ViewHolder) holder;
        ModelURL item = (ModelURL) items.get(position);

        dHolder.title.setText(item.getName());

        ImageLoader.loadCached(item.getIconUrl(), dHolder.thumbnail);

        // Checked on every bind, so a row bound again after the cache changes shows the new state.
        // A row already on screen keeps its old icon until it is bound again.
        boolean contain = CacheManager.getUrlCache().isSuggested(item);

        if (contain) {
            dHolder.checkBox.setImageResource(R.drawable.ic_main_check);
            dHolder.checkBox.setColorFilter(AppContext.getAppColor(R.color.colorCyan));
        } else {
            dHolder.checkBox.setImageResource(R.drawable.ic_main_more_plus);
            dHolder.checkBox.setColorFilter(AppContext.resolveThemeColor(context, R.attr.mainActionButtonColor));
        }

        if (showRemove) {
            dHolder.removeButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the row while hiding it.
            dHolder.removeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up the four row views once per inflated row. The listeners it creates keep this holder
     * rather than a position, so they stay correct when the holder is recycled for another row.
     */
    class ViewHolder extends ItemListAdapter.ViewHolder {
        // Adapter this holder belongs to, read by the click listeners
        final BookmarkSiteAdapter owner = BookmarkSiteAdapter.this;
        public TextView title;
        public ImageView thumbnail;
        public ImageView checkBox;
        public ImageView removeButton;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView);
            title = (TextView) itemView.findViewById(R.id.textView);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageView);
            checkBox = (ImageView) itemView.findViewById(R.id.imageCheck);
            removeButton = (ImageView) itemView.findViewById(R.id.imageRemove);
            checkBox.setOnClickListener(new BookmarkCheckClickListener(this));
            removeButton.setOnClickListener(new BookmarkRemoveClickListener(this));
        }
    }
}
