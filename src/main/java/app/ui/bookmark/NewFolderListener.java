package app.ui.bookmark;

import com.afollestad.materialdialogs.MaterialDialog;

import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.ui.bookmark.BookmarkActivity;

/**
 * Adds the named folder inside the folder the screen shows, then reloads the list.
 */
public class NewFolderListener implements MaterialDialog.InputCallback {

    public final BookmarkActivity activity;

    public NewFolderListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        Bookmark.addFolder(activity.folderId, input.toString());
        BookmarkActivity.getAdapter(activity).items = Bookmark.getAll(activity.folderId);
        BookmarkActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
