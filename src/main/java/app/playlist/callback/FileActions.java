package app.playlist.callback;

import com.greendao.orm.model.ModelFile;

/**
 * The actions of a file row's menu, each on the row's position and file.
 */
public interface FileActions {
    void addLatestToPlaylist(int position, ModelFile item);

    void showAddToPlaylistDialog(int position, ModelFile item);

    void convertToAudio(int position, ModelFile item);

    void showLocation(int position, ModelFile item);

    void confirmDelete(int position, ModelFile item);
}
