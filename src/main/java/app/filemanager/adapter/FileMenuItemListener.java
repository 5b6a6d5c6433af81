/*
 * Routes a popup-menu pick on a file row to the adapter's listener, cast to FileActionsPresenter,
 * passing the position and file captured when the menu opened. Five item ids map one-to-one to
 * addLatestToPlaylist, showAddToPlaylistDialog, convertToAudio, showLocation and confirmDelete.
 */
package app.filemanager.adapter;

import android.support.v7.widget.PopupMenu;

import android.view.MenuItem;

import app.playlist.action.FileActionsPresenter;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

public class FileMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Position at the time the menu opened; it is not checked against the list again when an item
     * is picked.
     */
    public final int position;
    public final ModelFile file;
    public final FileMenuClickListener owner;

    public FileMenuItemListener(FileMenuClickListener owner, int position, ModelFile file) {
        this.owner = owner;
        this.position = position;
        this.file = file;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_add_latest: {
                // The listener is read from the adapter at pick time; a known item still returns
                // true when it is null, so the pick counts as handled.
                if (FileAdapter.getListener(owner.holder.outer) != null) {
                     ((FileActionsPresenter) (FileAdapter.getListener(owner.holder.outer))).addLatestToPlaylist(position, file);
                }
                return true;
            }
            case R.id.menu_add_specific: {
                if (FileAdapter.getListener(owner.holder.outer) != null) {
                    ((FileActionsPresenter) (FileAdapter.getListener(owner.holder.outer))).showAddToPlaylistDialog(position, file);
                }
                return true;
            }
            case R.id.menu_convert_audio: {
                if (FileAdapter.getListener(owner.holder.outer) != null) {
                    ((FileActionsPresenter) (FileAdapter.getListener(owner.holder.outer))).convertToAudio(position, file);
                }
                return true;
            }
            case R.id.menu_location: {
                if (FileAdapter.getListener(owner.holder.outer) != null) {
                     ((FileActionsPresenter) (FileAdapter.getListener(owner.holder.outer))).showLocation(position, file);
                }
                return true;
            }
            case R.id.menu_delete: {
                if (FileAdapter.getListener(owner.holder.outer) != null) {
                     ((FileActionsPresenter) (FileAdapter.getListener(owner.holder.outer))).confirmDelete(position, file);
                }
                return true;
            }
        }
        // Any other item id reports the pick as not handled.
        return false;
    }
}
