/*
 * Stores a remotely fetched size on one video option's model and refreshes its adapter row. The
 * row update is skipped when the position is past the adapter's current item count.
 */
package app.browser.dialog;

import app.download.dialog.DownloadDialogAdapter;

import com.greendao.orm.bmodel.BrowserMediaModel;
import com.greendao.orm.bmodel.HttpGetter;

public final class VideoSizeListener implements HttpGetter.OnSizeGotListener {
    public final BrowserMediaModel model;
    public final int position;
    public final DownloadDialogAdapter adapter;

    public VideoSizeListener(BrowserMediaModel browserMediaModel, int position, DownloadDialogAdapter downloadDialogAdapter) {
        this.model = browserMediaModel;
        this.position = position;
        this.adapter = downloadDialogAdapter;
    }

    @Override
    public void onSizeGot(long size) {
        this.model.size = size;
        if (this.position < this.adapter.items.size()) {
            this.adapter.setItem(this.position, this.model);
        }
    }
}
