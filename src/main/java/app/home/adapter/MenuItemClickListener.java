/*
 * Handles picks from a video row's popup menu by sending the bookmark and share entries to the
 * adapter's action listener, together with the video captured when the menu was opened.
 */
package app.home.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.greendao.orm.model.ModelHomeVideo;
import com.lorrenix.app.R;

public class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ModelHomeVideo video;
    public final ShowMenuClickListener owner;

    public MenuItemClickListener(ShowMenuClickListener owner, ModelHomeVideo video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Both known entries return true even when there is no listener, so the menu treats the
        // pick as consumed; any other id returns false and is left to the default handling.
        switch (item.getItemId()) {
            case R.id.menu_add_to_watch:
                if (TrendingVideoAdapter.getActionListener(owner.holder.adapter) != null) {
                    TrendingVideoAdapter.getActionListener(owner.holder.adapter).toggleBookmark(video);
                }
                return true;
            case R.id.menu_share:
                if (TrendingVideoAdapter.getActionListener(owner.holder.adapter) != null) {
                    TrendingVideoAdapter.getActionListener(owner.holder.adapter).shareVideo(video);
                }
                return true;
            default:
                return false;
        }
    }
}
