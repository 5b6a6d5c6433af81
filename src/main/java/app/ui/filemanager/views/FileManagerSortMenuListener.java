/*
 * Passes a sort menu item id to FileManagerFragment's current content fragment, and isSelectable's
 * result tells the popup whether the click was handled. The current fragment is looked up at click
 * time, so the sort applies to whichever tab is shown then.
 */
package app.ui.filemanager.views;

import android.support.v7.widget.PopupMenu;

import android.view.MenuItem;

public class FileManagerSortMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final FileManagerFragment fragment;

    public FileManagerSortMenuListener(FileManagerFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return FileManagerFragment.getCurrentFragment(fragment).isSelectable(menuItem.getItemId());
    }
}
