/*
 * On a long press, looks up the Bookmark at that position in the adapter and passes it, with the
 * position, to activity.showContextMenu.
 */
package app.ui.bookmark;

import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.ui.bookmark.BookmarkActivity;

import app.ui.adapter.ItemListAdapter;

public class BookmarkItemLongClickListener implements ItemListAdapter.OnItemLongClickedListener {

    public final BookmarkActivity activity;

    public BookmarkItemLongClickListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClicked(int position) {
        Bookmark bookmark = (Bookmark) BookmarkActivity.getAdapter(activity).items.get(position);
        activity.showContextMenu(bookmark, position);
    }
}
