/*
 * On confirm, deletes only this playlist record, flags the playlist screen to reload and runs the
 * presenter callback. The file itself is left alone, and cancel does nothing.
 */
package app.playlist.action;

import app.playlist.callback.ConfirmCancelCallback;
import app.ui.filemanager.views.PlaylistFragment;

import com.greendao.orm.table.PlayListItem;

public class RemoveItemConfirm implements ConfirmCancelCallback {
    public final PlaylistItemActionsPresenter helper;
    public final PlayListItem item;


    public RemoveItemConfirm(PlaylistItemActionsPresenter helper, PlayListItem item) {
        this.helper = helper;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        this.item.delete();
        PlaylistFragment.pendingReload = true;
        this.helper.callback.run();
    }

    @Override
    public void onCancel() {

    }
}
