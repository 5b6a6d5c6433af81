/*
 * Links a TabState model to the TabController view that shows its tabs. currentTab holds whatever
 * was last passed to showTab, including null. showTab pushes that tab's progress, navigation and
 * URL state to the view. Opening a tab creates it in the model and may show it. Removing one
 * reselects the model's current index. Count changes reach the view through the TabNumberListener
 * registered in the constructor. The restoring flag is set by the intent handlers and read in
 * activateTab.
 */
package app.browser.nightmode;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import app.browser.callback.BrowserChromeListener;
import app.settings.AppSettings;
import app.web.util.UrlUtils;
import browser.tabs.TabController;

/**
 * Contains the business logic behind tabbed browsing
 */
public class TabManager {

    public final TabController view;
    public final TabState tabModel;
    public boolean incognito;
    public BrowserTab currentTab;
    public boolean restoring;

    public TabManager(TabController tabController, boolean incognito) {
        // The controller must also implement BrowserChromeListener, because the model comes from
        // it. Any other controller causes a ClassCastException here.
        this.tabModel = ((BrowserChromeListener) tabController).getViewState();
        this.view = tabController;
        this.incognito = incognito;
        // From here on, every change in the tab count is sent to the view through this manager.
        this.tabModel.tabNumberListener = new TabNumberListener(this);
    } // constructor

    public static boolean isIncognito(TabManager tabManager) {
        return tabManager.incognito;
    } // isIncognito

    /**
     * A null tab and a tab without a WebView are handled the same way: the view is cleared and the
     * previous tab is paused and hidden. Only a tab with a WebView is resumed, shown and pushed to
     * the view.
     */
    public final void showTab(BrowserTab tab) {
        if (tab == null) {
            view.clearTabs();
            if (currentTab != null) {
                this.currentTab.onPause();
                this.currentTab.hide();
            }
        } else if (tab.getWebView() == null) {
            view.clearTabs();
            if (this.currentTab != null) {
                this.currentTab.onPause();
                this.currentTab.hide();
            }
        } else {
            if (this.currentTab != null) {
                // Clears the old tab's thumbnail before capturing a new one as it goes to the
                // background.
                this.currentTab.thumbnail = null;
                this.currentTab.captureThumbnail();
            }
            tab.onResume();
            tab.show();
            tab.captureThumbnail();
            WebView webView = tab.webView;
            // The view gets a progress of 100 when the tab has no webView field value.
            this.view.onProgress(webView != null ? webView.getProgress() : 100);
            this.view.setFullscreen(tab.canGoBack());
            this.view.setLoading(webView != null && webView.canGoForward());
            String url = tab.getUrl();
            // A URL that is blank, or only whitespace, takes the onClose path instead of onReload.
            if (!UrlUtils.isBlank(url) && !TextUtils.equals(url.trim(), "")) {
                this.view.onReload();
            } else {
                this.view.onClose();
            }
            this.view.onSettingChanged(url, true);
            this.view.setTabView(tab.getWebView());
            // A tab that is not in the model is shown but never marked active in the view.
            if (this.tabModel.indexOf(tab) >= 0) {
                this.view.setTabActive(this.tabModel.indexOf(tab), tab.incognito);
            }
        }
        // Set in every branch, so after a null tab, currentTab is null.
        this.currentTab = tab;
    }

    /**
     * Removes the tab at index i in the given mode. First it saves the tab's URL when the tab is
     * not incognito and the URL is not a special one. After removal it reselects the model's
     * current index and updates the view's active tab and counts. An index with no tab does
     * nothing.
     */
    public void activateTab(int i, boolean incognitoMode) {
        BrowserTab tab = this.tabModel.findTab(i, incognitoMode);
        if (tab != null) {
            if (!UrlUtils.isSpecialUrl(tab.getUrl()) && !incognitoMode) {
                AppSettings.getInstance().setSaveUrl(tab.getUrl());
            }
            WebView webView = tab.webView;
            boolean shown = webView != null && webView.isShown();
            if (this.restoring && shown && (Boolean.TRUE.equals(tab.fromIntent))) {
            }
            // Read before removal, so the check below can tell whether removal changed the current
            // tab.
            BrowserTab previousTab = this.tabModel.getCurrentTab();
            if (shown) {
                this.view.clearTabs();
            }
            // The current index is reselected only when removeTab returns true.
            if (this.tabModel.removeTab(i, incognitoMode)) {
                selectTab(this.tabModel.getCurrentIndex(), incognitoMode);
            }
            BrowserTab newCurrentTab = this.tabModel.getCurrentTab();
            this.view.setTabState(i, incognitoMode);
            if (newCurrentTab == null) {
                this.view.hideTabs();
            } else if (newCurrentTab != previousTab) {
                this.view.setTabActive(this.tabModel.getCurrentIndex(), incognitoMode);
            }
            this.view.setTabPosition(this.tabModel.getTabCount(false), this.tabModel.getTabCount(true));
        }
    }

    /**
     * A negative or out-of-range index is ignored with no error. With 3 tabs, i = 3 shows nothing.
     */
    synchronized public void selectTab(int i, boolean incognitoMode) {
        if (i >= 0) {
            int index = i;
            if (index < this.tabModel.getTabCount(incognitoMode)) {
                showTab((this.tabModel.getTabAt(index, incognitoMode)));
                return;
            }
        }
    }

    /**
     * The view must be an Activity, because it is cast to one to create the tab. The method always
     * returns true.
     */
    synchronized public boolean openNewTab(String url, boolean incognitoMode, boolean show) {
        BrowserTab tab = this.tabModel.newTab((Activity) this.view, url, incognitoMode);
        // Only the first tab in a mode is resumed here. Later tabs are resumed when showTab shows
        // them.
        if (this.tabModel.getTabCount(incognitoMode) == 1) {
            tab.onResume();
        }
        this.view.reloadTab();
        if (show) {
            // The newest tab is taken to be at the mode's last index, so that is the one shown.
            showTab((this.tabModel.getTabAt(this.tabModel.getLastIndex(incognitoMode), incognitoMode)));
        }
        this.view.setTabPosition(this.tabModel.getTabCount(false), this.tabModel.getTabCount(true));
        return true;
    }

    /**
     * Same as the overload above, but uses the manager's own incognito field as the mode.
     */
    synchronized public boolean openNewTab(String url, boolean show) {
        BrowserTab tab = this.tabModel.newTab((Activity) this.view, url, this.incognito);
        if (this.tabModel.getTabCount(this.incognito) == 1) {
            tab.onResume();
        }
        this.view.reloadTab();
        if (show) {
            showTab((this.tabModel.getTabAt(this.tabModel.getLastIndex(this.incognito), this.incognito)));
        }
        this.view.setTabPosition(this.tabModel.getTabCount(false), this.tabModel.getTabCount(true));
        return true;
    }
}
