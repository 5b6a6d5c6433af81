package app.ui.bookmark.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.bookmark.BookmarkMoreHandler;

import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.ui.bookmark.BookmarkActivity;

/**
 * Finds the clicked row when the click happens and opens the bookmark activity's context menu for
 * it.
 */
public class BookmarkMoreClickListener implements View.OnClickListener
{
    public final BookmarkAdapter.ViewHolder holder;
    private final BookmarkAdapter adapter;
    
    public BookmarkMoreClickListener(final BookmarkAdapter.ViewHolder holder, final BookmarkAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(final View view) {
        final RecyclerView.ViewHolder viewHolder = this.holder;
        // layout position, falling back to the adapter position
        int position = viewHolder.h;
        // -1 means the holder has no position yet.
        if (position == -1) {
            position = viewHolder.d;
        }
        final BookmarkAdapter.OnMoreClickedListener listener = this.adapter.moreClickListener;
        // With no listener set, the click is ignored.
        if (listener != null) {
            final BookmarkMoreHandler handler = (BookmarkMoreHandler) listener;
            final Bookmark bookmark = (Bookmark) BookmarkActivity.getAdapter(handler.activity).items.get(position);
            // Both the bookmark and its position are passed, so the menu acts on that row.
            handler.activity.showContextMenu(bookmark, position);
        }
    }
}
