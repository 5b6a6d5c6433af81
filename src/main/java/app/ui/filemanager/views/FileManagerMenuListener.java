/*
 * Forwards a popup menu choice to the fragment that FMActivity holds. That fragment's isSelectable
 * result is returned as whether the click was handled.
 */
package app.ui.filemanager.views;

import android.support.v7.widget.PopupMenu;

import android.view.MenuItem;

import com.lorrenix.app.ui.main.filemanager.FMActivity;

public class FileManagerMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final FMActivity activity;

    public FileManagerMenuListener(FMActivity activity) {

        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return FMActivity.getFragment(activity).isSelectable(menuItem.getItemId());
    }
}
