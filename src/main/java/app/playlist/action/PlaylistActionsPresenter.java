package app.playlist.action;

import android.content.Context;

import app.playlist.callback.ActionCallback;
import app.playlist.callback.PlaylistActions;
import app.playlist.dialog.DialogHelper;
import app.playlist.dialog.NewNameInputCallback;

import c.a.a.h_2;

import com.greendao.orm.table.PlayList;

/**
 * Playlist-level actions; `callback` runs after a change.
 */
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

    /**
     * Built directly instead of through `showConfirmDialog`, because it needs a text input.
     */
    public void renamePlaylist(int position, PlayList item) {
        DialogHelper dialogHelper = new DialogHelper(this.context);
        String name = item.getName();
        PlaylistRenameCallback renameCallback = new PlaylistRenameCallback(this, item);
        h_2.Builder builder = new h_2.Builder(dialogHelper.context);
        builder.b = "Rename playlist";
        builder.a("Please input new playlist name.");
        // input type: plain text
        builder.qa = 1;
        builder.m = "Save";
        builder.o = "Close";
        // Prefills the current name; empty input is dropped before `rename` is called.
        builder.a("Playlist name", name, new NewNameInputCallback(dialogHelper, renameCallback));
        // Stored on the helper like every other dialog the helper shows.
        dialogHelper.dialog = builder.a();
        dialogHelper.dialog.show();
    }
}
