/*
 * Routes popup-menu picks on a media row to the adapter's listener, cast to FileActionsPresenter,
 * with the position and file captured when the menu opened. Four item ids map to
 * addLatestToPlaylist, showAddToPlaylistDialog, showLocation and confirmDelete; unlike
 * FileMenuItemListener, convert-to-audio has no case here.
 */
package app.filemanager.adapter;

import android.support.v7.widget.PopupMenu;

import android.view.MenuItem;

import app.playlist.action.FileActionsPresenter;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

public class MediaMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final int position;
    public final ModelFile file;
    public final MediaMenuClickListener owner;

    public MediaMenuItemListener(MediaMenuClickListener owner, int position, ModelFile file) {
        this.owner = owner;
        this.position = position;
        this.file = file;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_add_latest: {
                // The listener is read at pick time; known items return true even when it is null.
                if (MediaAdapter.getListener(owner.holder.outer) != null) {
                     ((FileActionsPresenter) (MediaAdapter.getListener(owner.holder.outer))).addLatestToPlaylist(position, file);
                }
                return true;
            }
            case R.id.menu_add_specific: {
                if (MediaAdapter.getListener(owner.holder.outer) != null) {
                     ((FileActionsPresenter) (MediaAdapter.getListener(owner.holder.outer))).showAddToPlaylistDialog(position, file);
                }
                return true;
            }
            case R.id.menu_location: {
                if (MediaAdapter.getListener(owner.holder.outer) != null) {
                     ((FileActionsPresenter) (MediaAdapter.getListener(owner.holder.outer))).showLocation(position, file);
                }
                return true;
            }
            case R.id.menu_delete: {
                if (MediaAdapter.getListener(owner.holder.outer) != null) {
                     ((FileActionsPresenter) (MediaAdapter.getListener(owner.holder.outer))).confirmDelete(position, file);
                }
                return true;
            }
        }
        // Unmatched ids return false, leaving the pick unhandled.
        return false;
    }
}
