/*
 * Turns the download dialog's choices into downloads. The chosen index picks an entry from the
 * file list for music or from the video list for video. Its download URL and extension go to
 * enqueueDownload together with the dialog's string.
 */
package app.ui.browser.controller;

import app.browser.dialog.DownloadDialog;

import com.greendao.orm.bmodel.BrowserMediaModel;
import com.lorrenix.app.ui.browser.BrowserActivity;

import java.util.ArrayList;

public class DownloadMediaListener implements DownloadDialog.DownloadActionListener
{
    public final BrowserActivity activity;
    public final ArrayList<BrowserMediaModel> fileList;
    public final ArrayList<BrowserMediaModel> videoList;
    
    public DownloadMediaListener(final BrowserActivity activity, final ArrayList<BrowserMediaModel> fileList, final ArrayList<BrowserMediaModel> videoList) {
        this.activity = activity;
        this.fileList = fileList;
        this.videoList = videoList;
    }
    
    @Override
    public void onMusicDownload(final int n, final String s) {
        final BrowserMediaModel browserMediaModel = this.fileList.get(n);
        // The final false marks a non-video download, while onVideoDownload passes true. n must be
        // a valid index, or get throws IndexOutOfBoundsException.
        activity.enqueueDownload(browserMediaModel.downUrl, s, browserMediaModel.ext, false);
    }
    
    @Override
    public void onVideoDownload(final int n, final String s) {
        final BrowserMediaModel browserMediaModel = this.videoList.get(n);
        activity.enqueueDownload(browserMediaModel.downUrl, s, browserMediaModel.ext, true);
    }
}
