/*
 * On confirm, calls deleteAll on the playlist and then runs the presenter's callback so its owner
 * can reload; cancel does nothing.
 */
package app.playlist.action;

import app.playlist.callback.ConfirmCancelCallback;

import com.greendao.orm.table.PlayList;

public class DeletePlaylistConfirm implements ConfirmCancelCallback {
    public final PlaylistActionsPresenter parent;
    public final PlayList playlist;

    public DeletePlaylistConfirm(PlaylistActionsPresenter parent, PlayList playlist) {
        this.parent = parent;
        this.playlist = playlist;
    }

    @Override
    public void onConfirm() {
        this.playlist.deleteAll();
        // Runs after the delete so that the reload reflects it.
        this.parent.callback.run();
    }

    @Override
    public void onCancel() {

    }
}
