/*
 * Runs the menu actions on a playlist row. Deleting goes through a confirm dialog whose positive
 * button triggers DeletePlaylistConfirm. Renaming opens an input dialog pre-filled with the
 * current name, and the typed text passes through NewNameInputCallback to PlaylistRenameCallback.
 * Both action objects keep this presenter and run its callback after a successful change.
 */
package app.playlist.action;

import android.content.Context;
import android.text.InputType;

import app.playlist.callback.ActionCallback;
import app.playlist.callback.PlaylistActions;
import app.playlist.dialog.DialogHelper;
import app.playlist.dialog.NewNameInputCallback;

import com.afollestad.materialdialogs.MaterialDialog;

import com.greendao.orm.table.PlayList;

public class PlaylistActionsPresenter implements PlaylistActions {
    public Context context;
    public ActionCallback callback;

    public PlaylistActionsPresenter(Context context, ActionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void confirmDeletePlaylist(int position, PlayList item) {
        DialogHelper dialogHelper = new DialogHelper(this.context);
        dialogHelper.showConfirmDialog("Delete playlist", "Would you like to delete this playlist?", "Delete", "Cancel", new DeletePlaylistConfirm(this, item));
    }

    public void renamePlaylist(int position, PlayList item) {
        DialogHelper dialogHelper = new DialogHelper(this.context);
        String name = item.getName();
        PlaylistRenameCallback renameCallback = new PlaylistRenameCallback(this, item);
        // Built here instead of through a DialogHelper method, but the result is still stored in
        // dialogHelper.dialog as those methods store theirs.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(dialogHelper.context);
        builder.title("Rename playlist");
        builder.content("Please input new playlist name.");
        // input type: plain text
        builder.inputType(InputType.TYPE_CLASS_TEXT);
        builder.positiveText("Save");
        builder.negativeText("Close");
        // Empty input is dropped by NewNameInputCallback before any rename is attempted.
        builder.input("Playlist name", name, new NewNameInputCallback(dialogHelper, renameCallback));
        dialogHelper.dialog = builder.build();
        dialogHelper.dialog.show();
    }
}
