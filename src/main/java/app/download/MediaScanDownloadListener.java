/*
 * Handles two Fetch events. onError keeps a failure counter in the download's extras under "fail"
 * and retries while the counter stays within MyApp.maxConnections. onCompleted has the media
 * scanner index the finished file and flags four list screens for refresh. Because the counter is
 * saved through replaceExtras, it carries over from one retry to the next.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.ui.filemanager.views.DownloadListFragment;
import app.ui.filemanager.views.MediaListFragment;
import app.ui.filemanager.views.MusicListFragment;
import app.ui.filemanager.views.PlaylistFragment;
import com.lorrenix.app.MyApp;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.database.DownloadInfo;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Extras;
import com.tonyodev.fetch2core.FetchCoreUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reacts to download events; every callback except onError and onCompleted is a no-op.
 */
public class MediaScanDownloadListener implements FetchListener {

    /**
     * The MyApp argument is unused, and the listener keeps no state.
     */
    public MediaScanDownloadListener(MyApp myApp) {

    }

    @Override
    public void onError(Download download, Error error, Throwable throwable) {
        DownloadInfo mDownload = (DownloadInfo) download;
        // The cast requires a DownloadInfo. The extras are copied into a mutable map so the
        // counter can be changed and written back.
        Map<String, String> extras = new HashMap<>(mDownload.getExtras().getMap());
        String skipped = extras.get("fail");
        int count = 0;

        // A missing, empty or non-numeric value starts the count at 0.
        if(!TextUtils.isEmpty(skipped)) {
            try{
                count = Integer.parseInt(skipped);
            } catch (NumberFormatException e) {
                count = 0;
            }
        }

        // Example: "fail" of 2 with maxConnections 3 gives 3, so retry is still called; "fail" of 3
        // gives 4 and it is not. The new count is stored back, so each retry counts once.
        count++;

        // Past the limit nothing is done: no retry is issued, and the stored counter is left
        // unchanged.
        if(count <= MyApp.maxConnections) {
            Fetch fetch = MyApp.fetcher;
            extras.put("fail", String.valueOf(count));
            // The counter is written before the retry is requested, and no callbacks are passed
            // for the extras update.
            fetch.replaceExtras(mDownload.getId(), new Extras(extras), null, null);
            fetch.retry(mDownload.getId());
        }

    }

    @Override
    public void onCompleted(Download download) {
        Context context = MyApp.appContext;

        Uri contentUri = FetchCoreUtils.getFileUri(((DownloadInfo) download).getFile());
        // Builds a file Uri from the saved path and broadcasts the media scanner action so the
        // file gets indexed.
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", contentUri);
        context.sendBroadcast(mediaScanIntent);
        // Only static flags are set here; the four fragment classes are not refreshed directly.
        DownloadListFragment.pendingRefresh = true;
        MusicListFragment.pendingRefresh = true;
        MediaListFragment.needsRefresh = true;
        PlaylistFragment.pendingRefresh = true;
    }

    @Override public void onAdded(Download download) {}
    @Override public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int i) {}
    @Override public void onRemoved(Download download) {}
    @Override public void onResumed(Download download) {}

    @Override public void onPaused(Download download) {}
    @Override public void onCancelled(Download download) {}
    @Override public void onProgress(Download download, long l, long l1) {}

    @Override public void onDeleted(Download download) {}
    @Override public void onWaitingNetwork(Download download) {}
    @Override public void onStarted(Download download, List<? extends DownloadBlock> list, int i) {}
    @Override public void onQueued(Download download, boolean b) {}
}
