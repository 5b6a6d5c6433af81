package app.playlist.dialog;

import app.playlist.callback.PlaylistCallback;

import c.a.a.b_2;
import c.a.a.h_2;

import com.greendao.orm.table.PlayList;

/**
 * Always passes the playlist fixed at construction, whatever row is highlighted.
 */
public class PlaylistConfirmCallback implements h_2.SingleButtonCallback {
    public final PlaylistCallback callback;
    public final PlayList playlist;

    public PlaylistConfirmCallback(DialogHelper dialogHelper, PlaylistCallback callback, PlayList playlist) {
        this.callback = callback;
        this.playlist = playlist;
    }

    /**
     * Delivers the stored playlist, which may be null; the presenters' `addToPlaylist` reports
     * that case.
     */
    @Override
    public void a(h_2 dialog, b_2 which) {
        callback.onPlaylistSelected(playlist);
    }
}
