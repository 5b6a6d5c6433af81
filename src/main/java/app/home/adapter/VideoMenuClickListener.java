/*
 * Opens a popup menu anchored on a video card's menu button. The bookmark entry's title depends on
 * whether the video's URL is already in the Bookmark table. The row position is captured when the
 * menu opens and handed to VideoMenuItemClickListener, which performs the chosen action.
 */
package app.home.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.greendao.orm.model.ModelHomeVideo;
import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.R;

public class VideoMenuClickListener implements View.OnClickListener {
    public final VideoAdapter.ViewHolder holder;

    public VideoMenuClickListener(VideoAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getLayoutPosition();
        PopupMenu popup = new PopupMenu(holder.owner.context,
                holder.menuButton);
        popup.inflate(R.menu.menu_home_video);
        MenuItem item = popup.getMenu().findItem(R.id.menu_add_to_watch);
        // The lookup runs each time the menu opens, so the title matches the bookmark state at
        // that moment.
        boolean contain = Bookmark.isContained(((ModelHomeVideo) holder
                .owner.items.get(position)).getUrl());

        if (contain) {
            item.setTitle("Remove from Bookmark");
        } else {
            item.setTitle("Add to Bookmark");
        }

        popup.setOnMenuItemClickListener(new VideoMenuItemClickListener(this, position));
        popup.show();
    }
}
