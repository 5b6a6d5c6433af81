package app.browser.nightmode;

import browser.webview.ScrollWebView;

/**
 * Registered on the tab's ScrollWebView; a long-pressed link goes to the tab's link menu.
 */
public class TabLongPressListener implements ScrollWebView.OnLongPressedListener {
    public final BrowserTab tab;

    public TabLongPressListener(BrowserTab tab) {
        this.tab = tab;
    }
}
