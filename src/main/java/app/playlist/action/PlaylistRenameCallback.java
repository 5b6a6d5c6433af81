/*
 * Applies a name typed in the rename dialog to the playlist and reports the outcome with a toast.
 */
package app.playlist.action;

import app.media.util.ToastUtils;
import app.playlist.callback.NameCallback;

import com.greendao.orm.table.PlayList;

public class PlaylistRenameCallback implements NameCallback {
    public final PlaylistActionsPresenter parent;
    public final PlayList playlist;

    public PlaylistRenameCallback(PlaylistActionsPresenter parent, PlayList playlist) {
        this.parent = parent;
        this.playlist = playlist;
    }

    @Override
    public void onNameEntered(String name) {
        // A false result from rename is reported as a name already in use; the owner's callback
        // runs only when the rename succeeds.
        if (this.playlist.rename(name)) {
            ToastUtils.showToast(this.parent.context, "Updated successfully", true);
            this.parent.callback.run();
        } else {
            ToastUtils.showToast(this.parent.context, "Existing name, please try different name.", true);
        }
    }
}
