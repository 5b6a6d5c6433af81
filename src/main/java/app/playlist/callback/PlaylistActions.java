package app.playlist.callback;

import com.greendao.orm.table.PlayList;

/**
 * The actions of a playlist row's menu, each on the row's position and playlist.
 */
public interface PlaylistActions {
    void renamePlaylist(int position, PlayList item);

    void confirmDeletePlaylist(int position, PlayList item);
}
