/*
 * Shows the download-location error snackbar on a DownloadThread's activity; DownloadThread posts
 * it to the main scheduler after a SecurityException while starting a download.
 */
package app.browser.media.download;

import app.web.util.Utils;

import com.lorrenix.app.R;

public class LocationErrorRunnable implements Runnable {

    public final DownloadThread downloadThread;

    public LocationErrorRunnable(DownloadThread thread) {
        this.downloadThread = thread;
    }

    @Override
    public void run() {
        Utils.showSnackbar(DownloadThread.getActivity(downloadThread),
                R.string.problem_location_download);
    }


}
