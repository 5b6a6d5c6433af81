/*
 * Opens the popup menu for a video row. It inflates the menu and labels the bookmark entry by
 * whether the video's URL is already bookmarked. Picks go to a MenuItemClickListener that holds
 * that video.
 */
package app.home.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.greendao.orm.model.ModelHomeVideo;
import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.R;

public class ShowMenuClickListener implements View.OnClickListener {
    public final TrendingVideoAdapter.ViewHolder holder;

    public ShowMenuClickListener(TrendingVideoAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getLayoutPosition();
        PopupMenu popupMenu = new PopupMenu(holder.adapter.context, holder.menuButton);
        popupMenu.inflate(R.menu.menu_home_video);
        MenuItem bookmarkMenuItem = popupMenu.getMenu().findItem(R.id.menu_add_to_watch);
        ModelHomeVideo video = (ModelHomeVideo) holder.adapter.items.get(position);
        // The label is worked out again each time the menu opens, so it follows changes made since
        // the last opening; for example, after a removal it reads "Add to Bookmark".
        if (Bookmark.isContained(video.getUrl())) {
            bookmarkMenuItem.setTitle("Remove from Bookmark");
        } else {
            bookmarkMenuItem.setTitle("Add to Bookmark");
        }
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this, video));
        popupMenu.show();
    }
}
