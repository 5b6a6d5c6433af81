/*
 * Receives Otto bus events for the browser screen. Bookmark change and delete events refresh the
 * bookmark state through the activity's view holder. Open requests are routed by their target
 * location, and OpenFlags events update the download button.
 */
package app.ui.browser.controller;

import app.browser.tab.OpenFlags;
import app.browser.tab.OpenRequest;
import app.browser.tab.TabEventNoop;
import app.browser.tab.TabEventSealed;
import app.browser.tab.TabEventStub;
import com.squareup.otto.Subscribe;

import com.lorrenix.app.ui.browser.BrowserActivity;

public class BrowserEventHandler
{
    public final BrowserActivity activity;
    
    public BrowserEventHandler(final BrowserActivity activity) {
        this.activity = activity;
    }
    
    @Subscribe
    public void bookmarkChanged(final TabEventNoop tabEventNoop) {
        BrowserActivity.viewHolderOf(this.activity).updateBookmarkState();
    }
    
    @Subscribe
    public void bookmarkDeleted(final TabEventStub tabEventStub) {
        BrowserActivity.viewHolderOf(this.activity).updateBookmarkState();
    }
    
    @Subscribe
    public void loadHistory(final TabEventSealed tabEventSealed) {
    }
    
    /**
     * NEW_TAB and INCOGNITO first set the activity's incognito flag, then load the URL with that
     * same flag. BACKGROUND calls openNewTab and leaves the flag alone. Any other location does
     * nothing.
     */
    @Subscribe
    public void loadUrlInNewTab(final OpenRequest openRequest) {
        final OpenRequest.Location location = openRequest.location;
        if (location == OpenRequest.Location.NEW_TAB) {
            BrowserActivity.applyIncognito(this.activity, false);
            this.activity.loadTabUrl(openRequest.url, false, true);
        }
        else if (location == OpenRequest.Location.BACKGROUND) {
            this.activity.openNewTab(openRequest.url, false);
        }
        else if (location == OpenRequest.Location.INCOGNITO) {
            BrowserActivity.applyIncognito(this.activity, true);
            this.activity.loadTabUrl(openRequest.url, true, true);
        }
    }
    
    @Subscribe
    public void videoDownloadable(final OpenFlags openFlags) {
        // The event's newTab and background fields are passed, in that order, as the two flags.
        BrowserActivity.viewHolderOf(this.activity).setDownloadButtonEnabled(openFlags.newTab, openFlags.background);
    }
}
