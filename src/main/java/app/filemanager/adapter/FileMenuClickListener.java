/*
 * Opens the popup menu for a FileAdapter row. It looks up the file at the holder's position and
 * picks the menu by type: 1 gets the video menu, 2 the music menu, and any other type the
 * other-file menu. It then hands the position and file to a FileMenuItemListener.
 */
package app.filemanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.media.util.TabLayoutUtils;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

public class FileMenuClickListener implements View.OnClickListener {

    public final FileAdapter.ViewHolder holder;

    public FileMenuClickListener(FileAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Layout position, falling back to the current position
        int position = holder.getLayoutPosition();
        ModelFile file = (ModelFile) holder.outer.items.get(position);
        int menuRes = file.getType()==1? R.menu.menu_fm_video_fragment_item: (file.getType()==2? R.menu.menu_fm_music_fragment_item:R.menu.menu_fm_download_other_file_item);
        TabLayoutUtils.showPopupMenu(holder.menuButton, menuRes, new FileMenuItemListener(this, position, file));
    }
}
