/*
 * Binds a list of Bookmark entities to RecyclerView rows. onBindViewHolder sets the name on every
 * row, and on non-folder rows it also sets the URL text and loads the icon from that URL through
 * ImageLoader.loadResolved. Each ViewHolder finds its child views once, when it is created, and
 * gives its more button a BookmarkMoreClickListener. That listener forwards taps to whatever is
 * stored in moreClickListener.
 */
package app.ui.bookmark.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.adapter.ItemListAdapter;
import app.media.util.ImageLoader;

import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.R;

import java.util.List;

public class BookmarkAdapter extends ItemListAdapter
{
    /**
     * Null means taps on a row's more button do nothing. BookmarkMoreClickListener casts it to
     * app.ui.bookmark.BookmarkMoreClickListener, so any other implementation throws
     * ClassCastException on click.
     */
    public OnMoreClickedListener moreClickListener;

    /**
     * ItemListAdapter keeps the context and the list; this class reads them back as super.context
     * and super.items.
     */
    public BookmarkAdapter(final Context context, final List<Bookmark> items) {
        super(context, items, R.layout.bookmark_view_item);
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        final ViewHolder holder = (ViewHolder)viewHolder;
        // Position n indexes the superclass list, and the cast requires every item to be a
        // Bookmark.
        final Bookmark bookmark = (Bookmark) super.items.get(n);
        ViewHolder.getNameView(holder).setText((CharSequence)bookmark.getName());
        // Folder rows skip the URL and icon steps, so only their name is set.
        if (!((Bookmark) super.items.get(n)).isFolder()) {
            final String humanReadableUrl = bookmark.getUrl();
            ViewHolder.getUrlView(holder).setText((CharSequence)humanReadableUrl);
            ImageLoader.loadResolved(bookmark.getUrl(), ViewHolder.getIconView(holder));
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // viewType is not read here, so folders and bookmarks both get a holder over
        // bookmark_view_item.
        return new ViewHolder(super.context, super.inflateView(viewGroup, R.layout.bookmark_view_item));
    }
    
    @Override
    public int getItemViewType(final int n) {
        int n2;
        // A list of [folder, link] gives types 0 and then 1.
        if (((Bookmark) super.items.get(n)).isFolder()) {
            n2 = 0;
        }
        else {
            n2 = 1;
        }
        return n2;
    }
    
    class ViewHolder extends ItemListAdapter.ViewHolder
    {
        public ImageView iconView;
        public ImageView moreButton;
        public TextView nameView;
        public TextView urlView;
        
        public ViewHolder(final Context context, final View itemView) {
            super(context, itemView);
            // The lookups run in this order. If a step throws, the stack trace is printed and the
            // fields after it stay null; for example, a missing more button leaves urlView unset.
            try {
                this.iconView = (ImageView)itemView.findViewById(R.id.imageIcon);
                this.moreButton = (ImageView)itemView.findViewById(R.id.buttonMore);
                this.nameView = (TextView)itemView.findViewById(R.id.textName);
                this.moreButton.setOnClickListener((View.OnClickListener)new BookmarkMoreClickListener(this, BookmarkAdapter.this));
                this.urlView = (TextView)itemView.findViewById(R.id.textUrl);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        public static TextView getNameView(final BookmarkAdapter.ViewHolder viewHolder) {
            return viewHolder.nameView;
        }
        
        public static TextView getUrlView(final BookmarkAdapter.ViewHolder viewHolder) {
            return viewHolder.urlView;
        }
        
        public static ImageView getIconView(final BookmarkAdapter.ViewHolder viewHolder) {
            return viewHolder.iconView;
        }
    }

    public interface OnMoreClickedListener
    {
    }
}
