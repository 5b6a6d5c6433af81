/*
 * Runs when the delete confirmation's positive button is pressed. It deletes the owner's bookmark,
 * posts a TabEventStub on MyApp.dispatcher, and then removes the row at the owner's stored
 * position from the list adapter.
 */
package app.ui.bookmark;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.browser.tab.TabEventStub;
import com.lorrenix.app.MyApp;
import com.lorrenix.app.ui.bookmark.BookmarkActivity;

public class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {

    public final BookmarkActionListener owner;

    public DeleteConfirmListener(BookmarkActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        owner.bookmark.delete();
        MyApp.dispatcher.post(new TabEventStub());
        // The position was stored when the menu was built, so it names the right row only if the
        // list has not changed since then.
        BookmarkActivity.getAdapter(owner.activity).removeItemAt(owner.position);
    }
}
