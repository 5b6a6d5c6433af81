/*
 * Forwards the chosen sort item id to the playlist activity's onSortMenuItem, reaching the
 * activity through the click listener that opened the popup. The result tells the popup whether
 * the click was handled.
 */
package app.ui.filemanager.views;

import android.support.v7.widget.PopupMenu;

import android.view.MenuItem;

public class PlaylistSortMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final PlaylistSortClickListener sortClickListener;

    public PlaylistSortMenuListener(PlaylistSortClickListener listener) {

        this.sortClickListener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return sortClickListener.activity.onSortMenuItem(menuItem.getItemId());
    }
}
