/*
 * Opens the browser's overflow menu for a toolbar item. showMenu creates a new PopupMenu anchored
 * to the given view on every call, attaches a MenuItemClickHandler that reaches back to this
 * handler's controller, inflates menu_browser and shows it.
 */
package app.ui.browser.controller;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.view.KToolbar;

public class ToolbarClickHandler implements KToolbar.onToolbarItemListener
{
    public final BrowserUiController controller;
    
    public ToolbarClickHandler(final BrowserUiController controller) {
        this.controller = controller;
    }
    
    public void showMenu(final View view) {
        final PopupMenu popupMenu2 = new PopupMenu(BrowserUiController.getActivity(this.controller), view);
        popupMenu2.setOnMenuItemClickListener(new MenuItemClickHandler(this));
        popupMenu2.inflate(R.menu.menu_browser);
        popupMenu2.show();
    }
}
