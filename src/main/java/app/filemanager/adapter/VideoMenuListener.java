/*
 * Translates the video popup's five choices into FileActionsPresenter calls, each given the
 * position and file captured when the menu was opened. The presenter is looked up through
 * owner.holder.adapter at the moment of the choice.
 */
package app.filemanager.adapter;

import android.support.v7.widget.PopupMenu;

import android.view.MenuItem;

import app.playlist.action.FileActionsPresenter;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

public class VideoMenuListener implements PopupMenu.OnMenuItemClickListener {

  public final int position;
  /**
   * A snapshot: if the list changes while the menu is open, this still refers to the file that was
   * tapped.
   */
  public final ModelFile file;
  public final VideoClickListener owner;

  public VideoMenuListener(VideoClickListener owner, int position, ModelFile file) {
    this.owner = owner;
    this.position = position;
    this.file = file;
  }

  @Override public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_add_latest:
        // A missing presenter turns the choice into a no-op that is still reported as handled.
        if (VideoAdapter.getPresenter(owner.holder.adapter) != null) {
          ((FileActionsPresenter) VideoAdapter.getPresenter(owner.holder.adapter)).addLatestToPlaylist(position, this.file);
        }
        return true;
      case R.id.menu_add_specific:
        if (VideoAdapter.getPresenter(owner.holder.adapter) != null) {
          ((FileActionsPresenter) VideoAdapter.getPresenter(owner.holder.adapter)).showAddToPlaylistDialog(position, this.file);
        }
        return true;
      // Only this menu offers audio conversion; the playlist item menu has no matching case.
      case R.id.menu_convert_audio:
        if (VideoAdapter.getPresenter(owner.holder.adapter) != null) {
          ((FileActionsPresenter) VideoAdapter.getPresenter(owner.holder.adapter)).convertToAudio(position, this.file);
        }
        return true;
      case R.id.menu_delete:
        if (VideoAdapter.getPresenter(owner.holder.adapter) != null) {
          ((FileActionsPresenter) VideoAdapter.getPresenter(owner.holder.adapter)).confirmDelete(position, this.file);
        }
        return true;
      case R.id.menu_location:
        if (VideoAdapter.getPresenter(owner.holder.adapter) != null) {
          ((FileActionsPresenter) VideoAdapter.getPresenter(owner.holder.adapter)).showLocation(position, this.file);
        }
        return true;
      // Unrecognised IDs return false, leaving them unhandled.
      default:
        return false;
    }
  }
}
