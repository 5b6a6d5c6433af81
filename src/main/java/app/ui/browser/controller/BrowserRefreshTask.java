/*
 * When run, refreshes the bookmark state through the controller reached via its
 * AddressBarListener, then opens the bookmark popup. The steps run in that order.
 */
package app.ui.browser.controller;

public class BrowserRefreshTask implements Runnable
{
    public final AddressBarListener addressBarListener;
    
    public BrowserRefreshTask(final AddressBarListener addressBarListener) {
        this.addressBarListener = addressBarListener;
    }
    
    @Override
    public void run() {
        addressBarListener.controller.updateBookmarkState();
        BrowserUiController.showBookmarkPopup(addressBarListener.controller);
    }
}
