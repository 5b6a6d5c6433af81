/*
 * Opens the video row's popup menu and binds it to the tapped file through VideoMenuListener.
 */
package app.filemanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.media.util.TabLayoutUtils;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

public class VideoClickListener implements View.OnClickListener {

  public final VideoAdapter.ViewHolder holder;

  public VideoClickListener(VideoAdapter.ViewHolder holder) {
    this.holder = holder;
  }

  @Override public void onClick(View view) {
    // Read on each click because the holder, and this listener with it, is reused for other rows.
    int position = holder.getLayoutPosition();
    ModelFile file = (ModelFile) holder.adapter.items.get(position);
    TabLayoutUtils.showPopupMenu(holder.menuView, R.menu.menu_fm_video_fragment_item, new VideoMenuListener(this, position, file));
  }
}
