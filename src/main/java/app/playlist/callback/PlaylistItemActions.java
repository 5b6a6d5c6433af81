package app.playlist.callback;

import com.greendao.orm.table.PlayListItem;

/**
 * The actions of a playlist item row's menu, each on the row's position and item.
 */
public interface PlaylistItemActions {
    void addLatestToPlaylist(int position, PlayListItem item);

    void showAddToPlaylistDialog(int position, PlayListItem item);

    void confirmDelete(int position, PlayListItem item);

    void confirmRemove(int position, PlayListItem item);

    void showLocation(int position, PlayListItem item);
}
