/*
 * Deletes a file once the user confirms. It removes the file from storage, drops the playlist
 * entries with its path and asks the media scanner to rescan that path. It then sets the list
 * screens' static refresh flags and runs the presenter's callback. Cancel does nothing.
 */
package app.playlist.action;

import android.content.Intent;
import android.net.Uri;

import app.playlist.callback.ConfirmCancelCallback;
import app.ui.filemanager.views.DownloadListFragment;
import app.ui.filemanager.views.MediaListFragment;
import app.ui.filemanager.views.MusicListFragment;
import app.ui.filemanager.views.PlaylistFragment;

import com.greendao.orm.model.ModelFile;
import com.greendao.orm.table.PlayListItem;

import java.io.File;

public class DeleteFileConfirm implements ConfirmCancelCallback {
    public final FileActionsPresenter callback;
    public final ModelFile file;

    public DeleteFileConfirm(FileActionsPresenter callback, ModelFile file) {
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void onConfirm() {
        String path = this.file.getPath();
        File thefile = new File(path);
        // When the file is already gone the delete is skipped, but the database cleanup, rescan
        // and flags below still run.
        if (thefile.exists()) {
            thefile.delete();
        }

        PlayListItem.deleteItems(this.file.getPath());

        this.callback.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(this.file.getPath()))));

        DownloadListFragment.pendingRefresh = true;
        MusicListFragment.pendingRefresh = true;
        MediaListFragment.needsRefresh = true;
        PlaylistFragment.pendingRefresh = true;

        // Runs last, after storage, database and flags are updated, so the owner reloads with the
        // file already removed.
        this.callback.callback.run();
    }

    @Override
    public void onCancel() {

    }
}
