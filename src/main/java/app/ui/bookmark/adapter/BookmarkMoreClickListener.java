/*
 * Handles taps on a bookmark row's more button. onClick reads the holder's adapter position when
 * the tap happens and ignores the tap if there is none. When the adapter has a moreClickListener,
 * it takes the bookmark at that position and asks the activity to show its context menu.
 */
package app.ui.bookmark.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.ui.bookmark.BookmarkActivity;

public class BookmarkMoreClickListener implements View.OnClickListener
{
    /**
     * The position is read from this holder on each tap, not stored when the listener is made, so
     * the lookup follows the row if items move.
     */
    public final BookmarkAdapter.ViewHolder holder;
    private final BookmarkAdapter adapter;
    
    public BookmarkMoreClickListener(final BookmarkAdapter.ViewHolder holder, final BookmarkAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(final View view) {
        final RecyclerView.ViewHolder viewHolder = this.holder;
        // adapter position, which accounts for pending updates; there is none while the row is being removed
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final BookmarkAdapter.OnMoreClickedListener listener = this.adapter.moreClickListener;
        if (listener != null) {
            final app.ui.bookmark.BookmarkMoreClickListener handler =
                    (app.ui.bookmark.BookmarkMoreClickListener) listener;
            // The bookmark is read from the list in BookmarkActivity's adapter, not from
            // this.adapter.
            final Bookmark bookmark = (Bookmark) BookmarkActivity.getAdapter(handler.activity).items.get(position);
            handler.activity.showContextMenu(bookmark, position);
        }
    }
}
