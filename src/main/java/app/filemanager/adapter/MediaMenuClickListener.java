/*
 * Opens the music popup menu for a MediaAdapter row whatever the file type. It looks up the file
 * at the holder's layout position and passes the position and file to a MediaMenuItemListener,
 * which keeps them until an item is picked.
 */
package app.filemanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.media.util.TabLayoutUtils;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

public class MediaMenuClickListener implements View.OnClickListener {

    public final MediaAdapter.ViewHolder holder;

    public MediaMenuClickListener(MediaAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Layout position, falling back to the current position
        int position = holder.getLayoutPosition();
        ModelFile file = (ModelFile) holder.outer.items.get(position);
 
        TabLayoutUtils.showPopupMenu(holder.menuButton, R.menu.menu_fm_music_fragment_item,  new MediaMenuItemListener(this, position, file));

    }
}
