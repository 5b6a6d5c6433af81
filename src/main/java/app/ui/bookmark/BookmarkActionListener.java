/*
 * Handles a choice from the action menu for one bookmark at one list position. The dialog from
 * BookmarkActivity.getDialog is dismissed first. Index 0 posts an OpenRequest for the bookmark's
 * URL, and index 1 posts one with the INCOGNITO location; both then call finishAll. Index 2 opens
 * the edit dialog, and index 3 asks for confirmation, leaving the deletion to
 * DeleteConfirmListener, which reads this object's fields.
 */
package app.ui.bookmark;

import com.afollestad.materialdialogs.MaterialDialog;

import app.ui.adapter.ItemListAdapter;
import app.browser.tab.OpenRequest;

import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.MyApp;
import com.lorrenix.app.ui.bookmark.BookmarkActivity;

public class BookmarkActionListener implements ItemListAdapter.OnItemClickedListener {

    public final BookmarkActivity activity;
    public final Bookmark bookmark;
    /**
     * Kept so that DeleteConfirmListener can remove the matching row from the adapter after
     * deleting.
     */
    public final int position;

    public BookmarkActionListener(BookmarkActivity activity, Bookmark bookmark, int position) {
        this.activity = activity;
        this.bookmark = bookmark;
        this.position = position;
    }

    @Override
    public void onItemClicked(int index) {
        BookmarkActivity.getDialog(activity).dismiss();

        // An index outside 0 to 3 only closes the dialog.
        switch (index) {
            case 0:
                MyApp.dispatcher.post(new OpenRequest(bookmark.getUrl()));
                BookmarkActivity.finishAll(activity);
                break;
            case 1:
                MyApp.dispatcher.post(new OpenRequest(bookmark.getUrl(), OpenRequest.Location.INCOGNITO));
                BookmarkActivity.finishAll(activity);
                break;
            case 2:
                BookmarkActivity.showEditDialogFor(activity, bookmark);
                break;
            case 3:
                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity.activity);
                builder.title("Delete Bookmark");
                builder.content("Are you sure to delete bookmark \"" + bookmark.getName() + "\"?");
                builder.positiveText("Delete");
                builder.negativeText("Cancel");
                // The listener receives this object rather than copies, so it deletes this
                // bookmark and removes the row at this position.
                builder.onPositive(new DeleteConfirmListener(this));
                builder.show();
                break;
        }
    }
}
