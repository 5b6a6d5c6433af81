/*
 * Handles a choice in a music row's popup menu by passing the position and file captured when the
 * menu opened to the matching FileActionsPresenter action: add to latest playlist, add to a chosen
 * playlist, confirm delete, or show location. Returning true marks one of these four ids as
 * handled even when the presenter is null and nothing runs; any other id returns false so the
 * menu's default handling applies.
 */
package app.player.music;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import app.playlist.action.FileActionsPresenter;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

public class MusicMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final MusicItemMenuClickListener owner;
    /**
     * Fixed when the popup opened; it is not re-read when an item is picked.
     */
    public final int position;
    public final ModelFile file;

    public MusicMenuItemClickListener(MusicItemMenuClickListener owner, int position, ModelFile file) {
        this.owner = owner;
        this.position = position;
        this.file = file;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add_latest: {
                if (MusicListAdapter.getPresenter(owner.holder.adapter) != null) {
                    ((FileActionsPresenter) MusicListAdapter.getPresenter(owner.holder.adapter)).addLatestToPlaylist(position, file);
                }
                break;
            }
            case R.id.menu_add_specific: {
                if (MusicListAdapter.getPresenter(owner.holder.adapter) != null) {
                    ((FileActionsPresenter) MusicListAdapter.getPresenter(owner.holder.adapter)).showAddToPlaylistDialog(position, file);
                }
                break;
            }
            case R.id.menu_delete: {
                if (MusicListAdapter.getPresenter(owner.holder.adapter) != null) {
                    ((FileActionsPresenter) MusicListAdapter.getPresenter(owner.holder.adapter)).confirmDelete(position, file);
                }

                break;
            }
            case R.id.menu_location: {
                if (MusicListAdapter.getPresenter(owner.holder.adapter) != null) {
                    ((FileActionsPresenter) MusicListAdapter.getPresenter(owner.holder.adapter)).showLocation(position, file);
                }

                break;
            }

            // Unrecognised menu ids are reported as not handled.
            default:
                return false;
        }
        return true;
    }
}
