/*
 * Implements BookmarkAdapter.OnMoreClickedListener and stores the BookmarkActivity; it defines no
 * methods of its own.
 */
package app.ui.bookmark;

import app.ui.bookmark.adapter.BookmarkAdapter;

import com.lorrenix.app.ui.bookmark.BookmarkActivity;

public class BookmarkMoreClickListener implements BookmarkAdapter.OnMoreClickedListener {

    public final BookmarkActivity activity;

    public BookmarkMoreClickListener(BookmarkActivity activity) {
        this.activity = activity;
    }
}
