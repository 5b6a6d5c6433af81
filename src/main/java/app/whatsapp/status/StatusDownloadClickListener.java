/*
 * Copies the tapped status file into the download directory when a row's download button is
 * pressed. The listener stored in the adapter is cast to ActivityStatusDownloadListener to reach
 * the activity for the item list and the toast. When the destination name passes isValidPath, a
 * file_existed toast is shown instead. Otherwise the file is copied and three file-manager
 * fragments are flagged for refresh.
 */
package app.whatsapp.status;

import android.net.Uri;
import android.view.View;

import app.media.util.FileUtils;
import app.ui.filemanager.views.DownloadListFragment;
import app.ui.filemanager.views.MediaListFragment;
import app.ui.filemanager.views.MusicListFragment;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.whatsapp.WhatsappStatusActivity;

import download.storage.FileNames;

public class StatusDownloadClickListener implements View.OnClickListener {

    public final StatusAdapter.ViewHolder holder;

    public StatusDownloadClickListener(StatusAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (StatusAdapter.getDownloadListener(holder.adapter) != null) {
            StatusAdapter.OnStatusDownloadListener listener
                    = StatusAdapter.getDownloadListener(holder.adapter);
            // The layout position is read at click time, so it reflects the row's current place in
            // the list.
            int position = holder.getLayoutPosition();
            ModelFile file = (ModelFile) WhatsappStatusActivity.getAdapter(((ActivityStatusDownloadListener) listener).activity).items.get(position);
            // The destination is the download directory plus the last path segment of the source;
            // for example, a source ending in /Statuses/a.jpg gives the download directory
            // followed by /a.jpg.
            String fileName = FileNames.getDownloadDirectory()
                    + "/" + Uri.parse(file.getPath()).getLastPathSegment();
            if (util.Interpolations.isValidPath(fileName)) {
                ((ActivityStatusDownloadListener) listener).activity
                        .showToast(((ActivityStatusDownloadListener) listener).activity.getString(R.string.file_existed));
            } else {
                FileUtils.copyToDirectory(file.getPath(), FileNames.getDownloadDirectory());
                // These are the same three refresh flags that GalleryItemView's download branch
                // raises.
                DownloadListFragment.pendingRefresh = true;
                MediaListFragment.needsRefresh = true;
                MusicListFragment.pendingRefresh = true;
            }
        }
    }
}
