/*
 * Opens the per-row popup menu in the music list: it finds the row's ModelFile from the owning
 * adapter, anchors the menu to the row's menu icon, and binds a MusicMenuItemClickListener to that
 * position and file.
 */
package app.player.music;

import android.view.View;

import app.media.util.TabLayoutUtils;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

public class MusicItemMenuClickListener implements View.OnClickListener {

    public final MusicListAdapter.ViewHolder holder;

    public MusicItemMenuClickListener(MusicListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time rather than when the listener is created, because
        // recycled holders move between rows.
        int position = holder.getLayoutPosition();

        ModelFile file = (ModelFile) holder.adapter.items.get(position);
        TabLayoutUtils.showPopupMenu(holder.menuView,
                R.menu.menu_fm_music_fragment_item,
                new MusicMenuItemClickListener(this, position, file));
    }
}
