/*
 * Receives the playlist chosen in the picker, whether by row tap or by OK.
 */
package app.playlist.callback;

import com.greendao.orm.table.PlayList;

public interface PlaylistCallback {
    void onPlaylistSelected(PlayList name);
}
