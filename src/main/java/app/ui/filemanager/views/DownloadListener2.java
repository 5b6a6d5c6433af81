package app.ui.filemanager.views;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import c.r.a.a_2;
import c.r.a.g_2;
import c.r.b.f_2;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.database.DownloadInfo;

/**
 * Keeps the download list adapter in step with download events. Most events drop the download's
 * row.
 */
public class DownloadListener2 extends a_2 {
    public final DownloadListFragment fragment;

    public DownloadListener2(DownloadListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void a(final Download download) {
        // This event is the only one that adds a row; every other handler here removes the
        // download.
        DownloadListFragment.getDownloadAdapter(fragment).addItem(download);
    }

    @Override
    public void c(final Download download) {
        DownloadListFragment.getDownloadAdapter(fragment).removeItem(download);
    }

    @Override
    public void d(final Download download) {
        DownloadListFragment.getDownloadAdapter(fragment).removeItem(download);
    }

    @Override
    public void e(final Download download) {
        DownloadListFragment.getDownloadAdapter(fragment).removeItem(download);
    }

    @Override
    public void f(final Download download) {
        DownloadListFragment.getDownloadAdapter(fragment).removeItem(download);
    }

    @Override
    public void g(final Download download) {
        DownloadListFragment.getDownloadAdapter(fragment).removeItem(download);
    }

    @Override
    public void h(final Download download) {
        // Besides removing the row, this handler asks the media scanner to index the saved file
        // and starts polling for it.
        DownloadListFragment.getDownloadAdapter(fragment).removeItem(download);

        Uri uri = f_2.e(((DownloadInfo) download).file);
        fragment.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        // Set before polling starts. MediaScanPoller clears it once the file shows up in the file
        // list.
        DownloadListFragment.pendingRefresh = true;
        // The current time is used as the start, so the poll timeout runs from this call.
        DownloadListFragment.scheduleCheck(fragment, ((DownloadInfo) download).file, System.currentTimeMillis());
    }

    @Override
    public void a(final Download download, boolean downloadingMore) {
        DownloadListFragment.getDownloadAdapter(fragment).removeItem(download);
    }

    @Override
    public void a(final Download download, g_2 error, @Nullable Throwable throwable) {
        DownloadListFragment.getDownloadAdapter(fragment).removeItem(download);
    }

    @Override
    public void a(final Download download, final long downloadedBytes, final long totalBytes) {
        DownloadListFragment.getDownloadAdapter(fragment).removeItem(download);
    }
}
