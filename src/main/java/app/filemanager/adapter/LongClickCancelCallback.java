/*
 * Positive-button handler for the cancel dialog opened by long-pressing a download row. It asks
 * the adapter's listener, cast to DownloadListFragment, to remove the download by its id, and does
 * nothing when no listener is set. Its behaviour matches ClickCancelCallback.
 */
package app.filemanager.adapter;

import app.ui.filemanager.views.DownloadListFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.database.DownloadInfo;

public class LongClickCancelCallback implements MaterialDialog.SingleButtonCallback {

    public final DownloadAdapter adapter;
    public final Download download;

    public LongClickCancelCallback(DownloadAdapter adapter, Download download) {
        this.adapter = adapter;
        this.download = download;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (DownloadAdapter.getListener(adapter) != null)
            ((DownloadListFragment) DownloadAdapter.getListener(adapter)).removeDownload(((DownloadInfo) download).getId());
    }
}
