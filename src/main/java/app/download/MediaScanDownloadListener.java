package app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.ui.filemanager.views.DownloadListFragment;
import app.ui.filemanager.views.MediaListFragment;
import app.ui.filemanager.views.MusicListFragment;
import app.ui.filemanager.views.PlaylistFragment;
import c.r.a.d.G;
import c.r.a.g_2;
import c.r.a.h_2;
import c.r.a.o;
import c.r.b.f_2;

import com.lorrenix.app.MyApp;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.database.DownloadInfo;
import com.tonyodev.fetch2core.DownloadBlock;

import g.a.n;

import java.util.List;
import java.util.Map;

/**
 * Reacts to download events; every callback except the error one and h is a no-op.
 */
public class MediaScanDownloadListener implements o {

    /**
     * The app argument is not kept.
     */
    public MediaScanDownloadListener(MyApp myApp) {

    }

    @Override
    public void a(Download download, g_2 error, Throwable throwable) {
        // Assumes every Download passed is a DownloadInfo; any other type throws
        // ClassCastException.
        DownloadInfo mDownload = (DownloadInfo) download;
        Map<String, String> extras = n.a(mDownload.extras.data);
        String skipped = extras.get("fail");
        int count = 0;

        // A missing, empty or non-numeric "fail" extra counts as zero.
        if(!TextUtils.isEmpty(skipped)) {
            try{
                count = Integer.parseInt(skipped);
            } catch (NumberFormatException e) {
                count = 0;
            }
        }

        // Example: "fail" of 2 with maxConnections 3 gives 3, so f is still called; "fail" of 3
        // gives 4 and it is not.
        count++;

        if(count <= MyApp.maxConnections) {
            h_2 fetch = MyApp.fetcher;
            ((G) fetch).f(mDownload.id);
        }

    }

    @Override
    public void h(Download download) {
        Context context = MyApp.appContext;

        // Broadcasts the file's URI to the media scanner, then flags the list fragments so they
        // refresh.
        Uri contentUri = f_2.e(((DownloadInfo) download).file);
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", contentUri);
        context.sendBroadcast(mediaScanIntent);
        DownloadListFragment.pendingRefresh = true;
        MusicListFragment.pendingRefresh = true;
        MediaListFragment.needsRefresh = true;
        PlaylistFragment.pendingRefresh = true;
    }

    @Override public void a(Download download) {}
    @Override public void a(Download download, DownloadBlock downloadBlock, int i) {}
    @Override public void g(Download download) {}
    @Override public void d(Download download) {}

    @Override public void c(Download download) {}
    @Override public void f(Download download) {}
    @Override public void a(Download download, long l, long l1) {}

    @Override public void e(Download download) {}
    @Override public void b(Download download) {}
    @Override public void a(Download download, List<? extends DownloadBlock> list, int i) {}
    @Override public void a(Download download, boolean b) {}
}
