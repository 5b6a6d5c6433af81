/*
 * Runs the menu actions on an item inside a playlist. The add actions convert the item with
 * toModelFile and end in addToPlaylist. Delete, remove and location open confirm dialogs whose
 * action objects keep this presenter for its context and callback.
 */
package app.playlist.action;

import android.content.Context;

import app.media.util.ToastUtils;
import app.playlist.callback.ActionCallback;
import app.playlist.callback.PlaylistItemActions;
import app.playlist.dialog.DialogHelper;
import app.ui.filemanager.views.PlaylistFragment;

import com.greendao.orm.model.ModelFile;
import com.greendao.orm.table.PlayList;
import com.greendao.orm.table.PlayListItem;

public class PlaylistItemActionsPresenter implements PlaylistItemActions {
    public Context context;
    public ActionCallback callback;

    public PlaylistItemActionsPresenter(Context context, ActionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Same rules as FileActionsPresenter.addToPlaylist: null gives "No playlist", a false result
     * from addChild gives "Already added", and only success sets PlaylistFragment.pendingReload.
     */
    public final void addToPlaylist(PlayList playlist, ModelFile file) {
        if (playlist == null) {
            ToastUtils.showToast(this.context, "No playlist", true);
            return;
        }

        if (playlist.addChild(file)) {
            ToastUtils.showToast(this.context, "Successfully added", true);
            PlaylistFragment.pendingReload = true;
        } else {
            ToastUtils.showToast(this.context, "Already added", true);
        }
    }

    public void addLatestToPlaylist(int position, PlayListItem item) {
        // A null from getLatest ends in the "No playlist" toast.
        this.addToPlaylist(PlayList.getLatest(), item.toModelFile());
    }

    public void showAddToPlaylistDialog(int position, PlayListItem item) {
        DialogHelper dialogHelper = new DialogHelper(this.context);
        dialogHelper.showPlaylistPicker(playlist -> PlaylistItemActionsPresenter.this.addToPlaylist(playlist, item.toModelFile()));
    }

    public void confirmDelete(int position, PlayListItem item) {
        DialogHelper dialogHelper = new DialogHelper(this.context);
        // Deletes the file from storage and its playlist entries by path, unlike confirmRemove,
        // which only drops this entry.
        dialogHelper.showConfirmDialog("Delete file", "Would you like to delete this file?", "Delete", "Cancel", new DeleteItemConfirm(this, item));
    }

    public void confirmRemove(int position, PlayListItem item) {
        DialogHelper dialogHelper = new DialogHelper(this.context);
        // RemoveItemConfirm deletes just this record; the file stays on disk.
        dialogHelper.showConfirmDialog("Remove from playlist", "Would you like to remove from playlist?", "Remove", "Cancel", new RemoveItemConfirm(this, item));
    }

    public void showLocation(int position, PlayListItem item) {
        DialogHelper dialogHelper = new DialogHelper(this.context);
        // "COPY" is the negative button, so CopyItemPathAction copies in onCancel; "OK" triggers
        // its empty onConfirm.
        dialogHelper.showConfirmDialog("Location", item.getPath(), "OK", "COPY", new CopyItemPathAction(this, item));
    }
}
