/*
 * Shows the cannot-download snackbar on a DownloadThread's activity; DownloadThread hands it to
 * the main scheduler so the view work happens off the download thread.
 */
package app.browser.media.download;

import app.web.util.Utils;

import com.lorrenix.app.R;

public class CannotDownloadRunnable implements Runnable {

    public final DownloadThread downloadThread;

    public CannotDownloadRunnable(DownloadThread downloadThread) {
        this.downloadThread = downloadThread;
    }

    @Override
    public void run() {
        Utils.showSnackbar(DownloadThread.getActivity(this.downloadThread),
                R.string.cannot_download);
    }



}
