/*
 * Saves the edits from a bookmark edit dialog when its button is pressed. Both text fields must be
 * non-empty, or a toast is shown and nothing changes. Otherwise the given bookmark gets the new
 * name and URL and is saved. A TabEventNoop is then posted on MyApp.dispatcher, and the list
 * adapter is told to redraw.
 */
package app.ui.bookmark;

import android.text.TextUtils;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.greendao.orm.table.Bookmark;
import app.browser.tab.TabEventNoop;
import com.lorrenix.app.MyApp;
import com.lorrenix.app.ui.bookmark.BookmarkActivity;

public class BookmarkEditListener implements MaterialDialog.SingleButtonCallback {

    public final BookmarkActivity activity;
    public final EditText nameInput;
    public final EditText urlInput;
    public final Bookmark bookmark;

    public BookmarkEditListener(BookmarkActivity activity, EditText nameInput, EditText urlInput, Bookmark bookmark) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.urlInput = urlInput;
        this.bookmark = bookmark;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        String edtName = nameInput.getText().toString();
        String edtUrl = urlInput.getText().toString();
        // Only empty text is rejected: TextUtils.isEmpty does not trim, so input made only of
        // spaces passes.
        if (TextUtils.isEmpty(edtName)) {
            activity.showToast("Name can not be empty");
            return;
        }

        if (TextUtils.isEmpty(edtUrl)) {
            activity.showToast("Url can not be empty");
            return;
        }

        // With a null bookmark the input is still checked, but nothing is saved or posted.
        if (bookmark != null) {
            bookmark.setName(edtName);
            bookmark.setUrl(edtUrl);
            bookmark.save();
            MyApp.dispatcher.post(new TabEventNoop());
            // The row shows the same object, so redrawing the list shows the new name and URL.
            BookmarkActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }
}
