/*
 * Handles a tap on a playlist row's menu icon by opening a popup menu for that row's PlayList.
 */
package app.filemanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.media.util.TabLayoutUtils;

import com.greendao.orm.table.PlayList;
import com.lorrenix.app.R;

public class PlayListClickListener implements View.OnClickListener {

  public final PlayListAdapter.ViewHolder holder;

  public PlayListClickListener(PlayListAdapter.ViewHolder holder) {
    this.holder = holder;
  }

  @Override public void onClick(View view) {
    // One listener serves a holder across rebinds, so the position is read at click time rather
    // than fixed at construction.
    int position = holder.getLayoutPosition();
    PlayList list = (PlayList) holder.adapter.items.get(position);
    TabLayoutUtils.showPopupMenu(holder.menuView, R.menu.menu_fm_playlist_fragment_item, new PlayListMenuListener(this, position, list));
  }
}
