/*
 * Polls until a given path shows up among the non-ad items of the download list's file adapter,
 * reloading the files on each round. Polling stops when the path is found, which also clears
 * pendingRefresh. It also stops once more than timeoutSeconds have passed since startTime, or when
 * the activity is no longer alive.
 */
package app.ui.filemanager.views;

import com.greendao.orm.model.ModelFile;

import java.util.List;

public class MediaScanPoller implements Runnable {
    public final String path;
    public final DownloadListFragment fragment;
    public final long startTime;
    public final int timeoutSeconds;

    public MediaScanPoller(DownloadListFragment fragment, String path, long startTime, int timeoutSeconds) {
        this.fragment = fragment;
        this.path = path;
        this.startTime = startTime;
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public void run() {
        List<ModelFile> files = DownloadListFragment.getFileAdapter(fragment).getNonAdItems(ModelFile.class);
        boolean exists = false;
        for (ModelFile file : files) {
            if (file.getPath().equals(path)) {
                exists = true;
                break;
            }
        }
        // A match ends polling at once and clears the shared pendingRefresh flag. The time-out and
        // activity checks below do not clear it.
        if (exists) {
            DownloadListFragment.pendingRefresh = false;
            return;
        }

        // Timeout check
        if (System.currentTimeMillis() - startTime > timeoutSeconds * 1000) {
            return;
        }

        if (!fragment.isActivityAlive())
            return;

        DownloadListFragment.reloadFiles(fragment);
        // The same instance re-posts itself every 1000 ms. For example, with timeoutSeconds of 30
        // it keeps reloading for about 30 seconds past startTime.
        DownloadListFragment.getHandler(fragment).postDelayed(this, 1000);
    }
}
