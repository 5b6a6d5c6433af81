/*
 * Maps the playlist-item popup's choices to PlaylistItemActionsPresenter calls, passing the
 * position and item captured when the menu opened. Each known choice is reported as handled even
 * when no presenter is set, and in that case it is silently dropped.
 */
package app.filemanager.adapter;

import android.support.v7.widget.PopupMenu;

import android.view.MenuItem;

import app.playlist.action.PlaylistItemActionsPresenter;

import com.greendao.orm.table.PlayListItem;
import com.lorrenix.app.R;

public class PlayListItemMenuListener implements PopupMenu.OnMenuItemClickListener {

  public final int position;
  /**
   * Captured when the menu opens; the item parameter of onMenuItemClick is the MenuItem, a
   * different object from this field, hence the this. qualifier below.
   */
  public final PlayListItem item;
  /**
   * Leads back through its holder to the adapter that holds the presenter.
   */
  public final PlayListItemClickListener owner;

  public PlayListItemMenuListener(PlayListItemClickListener owner, int position, PlayListItem item) {
    this.owner = owner;
    this.position = position;
    this.item = item;
  }

  @Override public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_add_latest:
        // The presenter is re-read from the adapter for each choice, so a presenter set after the
        // menu opened is still used.
        if (PlayListItemAdapter.getPresenter(owner.holder.adapter) != null) {
          ((PlaylistItemActionsPresenter) PlayListItemAdapter.getPresenter(owner.holder.adapter)).addLatestToPlaylist(position, this.item);
        }
        return true;
      case R.id.menu_add_specific:
        if (PlayListItemAdapter.getPresenter(owner.holder.adapter) != null) {
          ((PlaylistItemActionsPresenter) PlayListItemAdapter.getPresenter(owner.holder.adapter)).showAddToPlaylistDialog(position, this.item);
        }
        return true;
      case R.id.menu_delete:
        if (PlayListItemAdapter.getPresenter(owner.holder.adapter) != null) {
          ((PlaylistItemActionsPresenter) PlayListItemAdapter.getPresenter(owner.holder.adapter)).confirmDelete(position, this.item);
        }
        return true;
      case R.id.menu_delete_from_list:
        if (PlayListItemAdapter.getPresenter(owner.holder.adapter) != null) {
          ((PlaylistItemActionsPresenter) PlayListItemAdapter.getPresenter(owner.holder.adapter)).confirmRemove(position, this.item);
        }
        return true;
      case R.id.menu_location:
        if (PlayListItemAdapter.getPresenter(owner.holder.adapter) != null) {
          ((PlaylistItemActionsPresenter) PlayListItemAdapter.getPresenter(owner.holder.adapter)).showLocation(position, this.item);
        }
        return true;
      // Returning false leaves unknown menu IDs unhandled.
      default:
        return false;
    }
  }
}
