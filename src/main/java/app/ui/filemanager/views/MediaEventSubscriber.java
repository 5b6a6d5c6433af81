package app.ui.filemanager.views;

import app.browser.tab.UrlStamp;

/**
 * Event bus subscriber that schedules a file list check for each converted item.
 */
public class MediaEventSubscriber {
    public final DownloadListFragment fragment;

    public MediaEventSubscriber(DownloadListFragment fragment) {

        this.fragment = fragment;
    }

    @com.squareup.otto.Subscribe
    public void converted(final UrlStamp stamp) {
        // Passes the stamp's own timestamp as the start time, while DownloadListObserver passes the
        // current time.
        DownloadListFragment.scheduleCheck(fragment, stamp.url, stamp.timestamp);
    }
}
