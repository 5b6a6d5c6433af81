/*
 * Carries the hasVideos and isNewPage flags to the UI thread and, when run, posts them as an
 * OpenFlags event on MyApp.dispatcher.
 */
package app.browser.media;

import app.browser.tab.OpenFlags;

import com.lorrenix.app.MyApp;

public class ShowMediaRunnable implements Runnable {

    public final boolean isNewPage;
    public final boolean hasVideos;

    public ShowMediaRunnable(MediaSniffer owner, boolean hasVideos, boolean isNewPage) {
        this.hasVideos = hasVideos;
        this.isNewPage = isNewPage;
    }

    @Override
    public void run() {
        MyApp.dispatcher.post(new OpenFlags(this.hasVideos, this.isNewPage));
    }
}
