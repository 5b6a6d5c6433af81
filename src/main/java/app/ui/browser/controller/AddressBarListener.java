/*
 * Implements the address bar's listener interface. It keeps the controller public so that
 * BrowserRefreshTask can reach it.
 */
package app.ui.browser.controller;

import com.lorrenix.app.ui.browser.view.KAddressBar;

public class AddressBarListener implements KAddressBar.OnAddressBarListener
{
    public final BrowserUiController controller;

    public AddressBarListener(final BrowserUiController controller) {
        this.controller = controller;
    }
}
