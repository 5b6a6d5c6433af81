/*
 * Handles the confirmed deletion of a playlist item's file. It removes the file from storage if
 * present, deletes playlist entries by path through PlayListItem.deleteItems, sets the shared
 * refresh flags and runs the presenter callback. Cancel is a no-op.
 */
package app.playlist.action;

import app.playlist.callback.ConfirmCancelCallback;
import app.ui.filemanager.views.DownloadListFragment;
import app.ui.filemanager.views.MediaListFragment;
import app.ui.filemanager.views.MusicListFragment;
import app.ui.filemanager.views.PlaylistFragment;

import com.greendao.orm.table.PlayListItem;

import java.io.File;

public class DeleteItemConfirm implements ConfirmCancelCallback {
    public final PlaylistItemActionsPresenter helper;
    public final PlayListItem item;

    public DeleteItemConfirm(PlaylistItemActionsPresenter helper, PlayListItem item) {
        this.helper = helper;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        String path = this.item.getPath();
        File thefile = new File(path);
        if (thefile.exists()) {
            thefile.delete();
        }

        PlayListItem.deleteItems(this.item.getPath());

        DownloadListFragment.pendingRefresh = true;
        MusicListFragment.pendingRefresh = true;
        MediaListFragment.needsRefresh = true;
        PlaylistFragment.pendingRefresh = true;

        // Called only after all cleanup, so the owner reloads a list without the item.
        this.helper.callback.run();
    }

    @Override
    public void onCancel() {

    }
}
