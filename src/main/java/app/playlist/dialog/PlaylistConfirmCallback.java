/*
 * OK-button listener for the playlist picker. It always reports the playlist given at
 * construction, and DialogHelper passes the latest playlist, so OK adds there. The button and the
 * dialog are ignored.
 */
package app.playlist.dialog;

import app.playlist.callback.PlaylistCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.greendao.orm.table.PlayList;

public class PlaylistConfirmCallback implements MaterialDialog.SingleButtonCallback {
    public final PlaylistCallback callback;
    public final PlayList playlist;

    public PlaylistConfirmCallback(DialogHelper dialogHelper, PlaylistCallback callback, PlayList playlist) {
        this.callback = callback;
        this.playlist = playlist;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        callback.onPlaylistSelected(playlist);
    }
}
