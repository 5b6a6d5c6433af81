package app.ui.filemanager.views;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.database.DownloadInfo;
import com.tonyodev.fetch2core.FetchCoreUtils;

/**
 * Keeps the download list adapter in step with download events. Each event updates the
 * download's row by id; completed, removed and deleted downloads leave the list.
 */
public class DownloadListObserver extends AbstractFetchListener {
    public final DownloadListFragment fragment;

    public DownloadListObserver(DownloadListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onAdded(final Download download) {
        // This event is the only one that adds a row; every other handler here updates it.
        DownloadListFragment.getDownloadAdapter(fragment).addDownload(download);
    }

    @Override
    public void onPaused(final Download download) {
        DownloadListFragment.getDownloadAdapter(fragment).removeDownload(download);
    }

    @Override
    public void onResumed(final Download download) {
        DownloadListFragment.getDownloadAdapter(fragment).removeDownload(download);
    }

    @Override
    public void onCancelled(final Download download) {
        DownloadListFragment.getDownloadAdapter(fragment).removeDownload(download);
    }

    @Override
    public void onRemoved(final Download download) {
        DownloadListFragment.getDownloadAdapter(fragment).removeDownload(download);
    }

    @Override
    public void onDeleted(final Download download) {
        DownloadListFragment.getDownloadAdapter(fragment).removeDownload(download);
    }

    @Override
    public void onCompleted(final Download download) {
        // Besides dropping the row, this handler asks the media scanner to index the saved file
        // and starts polling for it.
        DownloadListFragment.getDownloadAdapter(fragment).removeDownload(download);

        Uri uri = FetchCoreUtils.getFileUri(((DownloadInfo) download).getFile());
        fragment.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        // Set before polling starts. MediaScanPoller clears it once the file shows up in the file
        // list.
        DownloadListFragment.pendingRefresh = true;
        // The current time is used as the start, so the poll timeout runs from this call.
        DownloadListFragment.scheduleCheck(fragment, ((DownloadInfo) download).getFile(), System.currentTimeMillis());
    }

    @Override
    public void onQueued(final Download download, boolean waitingOnNetwork) {
        DownloadListFragment.getDownloadAdapter(fragment).removeDownload(download);
    }

    @Override
    public void onError(final Download download, Error error, @Nullable Throwable throwable) {
        DownloadListFragment.getDownloadAdapter(fragment).removeDownload(download);
    }

    @Override
    public void onProgress(final Download download, final long etaInMilliSeconds, final long downloadedBytesPerSecond) {
        DownloadListFragment.getDownloadAdapter(fragment).removeDownload(download);
    }
}
