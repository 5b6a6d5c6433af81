/*
 * Carries out the chosen video menu entry: the watch entry toggles the bookmark, and share shares
 * the video. Both go through the VideoAdapter listener, reached via the menu click listener's
 * holder.
 */
package app.home.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.greendao.orm.model.ModelHomeVideo;
import com.lorrenix.app.R;

public class VideoMenuItemClickListener implements
        PopupMenu.OnMenuItemClickListener {
    public final VideoMenuClickListener owner;
    /**
     * Captured when the popup opened, so the item used is whichever sits at that position when the
     * entry is tapped.
     */
    public final int position;

    public VideoMenuItemClickListener(VideoMenuClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_add_to_watch:
                if (VideoAdapter.getListener(owner.holder.owner) != null) {
                    VideoAdapter.getListener(owner.holder.owner)
                            .toggleBookmark((ModelHomeVideo) owner.holder.owner.items.get(position));
                }
                break;
            case R.id.menu_share:
                if (VideoAdapter.getListener(owner.holder.owner) != null) {
                    VideoAdapter.getListener(owner.holder.owner)
                            .shareVideo((ModelHomeVideo) owner.holder.owner.items.get(position));
                }
                break;
            default:
                // Unknown ids return false, leaving the click unhandled. Handled ids return true
                // even when no listener was set.
                return false;
        }

        return true;
    }
}
