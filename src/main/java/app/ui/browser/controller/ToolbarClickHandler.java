package app.ui.browser.controller;

import a.b.k.k.Aa;

import android.view.View;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.view.KToolbar;

public class ToolbarClickHandler implements KToolbar.onToolbarItemListener
{
    public final BrowserUiController controller;
    
    public ToolbarClickHandler(final BrowserUiController controller) {
        this.controller = controller;
    }
    
    /**
     * Builds a new popup anchored at the given view on every call. It is wired to
     * MenuItemClickHandler and R.menu.menu_browser.
     */
    public void showMenu(final View view) {
        final Aa popupMenu2 = new Aa(BrowserUiController.getActivity(this.controller), view);
        popupMenu2.d = new MenuItemClickHandler(this);
        popupMenu2.a(R.menu.menu_browser);
        popupMenu2.c.e();
    }
}
