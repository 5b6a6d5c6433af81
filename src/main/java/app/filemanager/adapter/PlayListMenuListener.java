/*
 * Routes the playlist popup's rename and delete choices to the PlaylistActionsPresenter held by
 * the row's adapter, along with the position and PlayList captured when the menu opened.
 */
package app.filemanager.adapter;

import android.support.v7.widget.PopupMenu;

import android.view.MenuItem;

import app.playlist.action.PlaylistActionsPresenter;

import com.greendao.orm.table.PlayList;
import com.lorrenix.app.R;

public class PlayListMenuListener implements PopupMenu.OnMenuItemClickListener {

  public final int position;
  public final PlayList list;
  /**
   * Path back to the presenter: owner.holder.adapter.
   */
  public final PlayListClickListener owner;

  public PlayListMenuListener(PlayListClickListener owner, int position, PlayList list) {
    this.owner = owner;
    this.position = position;
    this.list = list;
  }

  @Override public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_rename:
        // With no presenter set, the choice is still reported as handled and nothing happens.
        if (PlayListAdapter.getPresenter(owner.holder.adapter) != null) {
          ((PlaylistActionsPresenter) PlayListAdapter.getPresenter(owner.holder.adapter)).renamePlaylist(position, this.list);
        }
        return true;
      case R.id.menu_delete:
        if (PlayListAdapter.getPresenter(owner.holder.adapter) != null) {
          ((PlaylistActionsPresenter) PlayListAdapter.getPresenter(owner.holder.adapter)).confirmDeletePlaylist(position, this.list);
        }
        return true;
      // Other IDs return false, so the menu treats them as unhandled.
      default:
        return false;
    }
  }
}
