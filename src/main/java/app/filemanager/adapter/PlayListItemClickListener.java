/*
 * Opens the per-track popup menu when a playlist item's menu icon is tapped, handing
 * PlayListItemMenuListener the position and the item.
 */
package app.filemanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.media.util.TabLayoutUtils;

import com.greendao.orm.table.PlayListItem;
import com.lorrenix.app.R;

public class PlayListItemClickListener implements View.OnClickListener {

  public final PlayListItemAdapter.ViewHolder holder;

  public PlayListItemClickListener(PlayListItemAdapter.ViewHolder holder) {
    this.holder = holder;
  }

  @Override public void onClick(View view) {
    // The position is read at click time because the listener stays attached while the holder is
    // rebound to other rows.
    int position = holder.getLayoutPosition();
    PlayListItem item = (PlayListItem) holder.adapter.items.get(position);
    TabLayoutUtils.showPopupMenu(holder.menuView, R.menu.menu_fm_playlist_activity_item, new PlayListItemMenuListener(this, position, item));
  }
}
