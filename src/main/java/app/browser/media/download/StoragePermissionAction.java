/*
 * Keeps the details of one WebView download while storage permission is requested, and carries the
 * save on once permission is granted.
 */
package app.browser.media.download;

import android.webkit.URLUtil;

import app.browser.dialog.LinkActionMenu;
import app.settings.AppSettings;

import com.anthonycr.grant.PermissionsResultAction;

/**
 * onGranted() asks for save confirmation with a file name guessed from url, disposition and mime
 * type; onDenied(String) ignores its argument
 */
public class StoragePermissionAction extends PermissionsResultAction {
    /**
     * Used only to reach the activity for the save prompt.
     */
    public final DownloadStartListener downloadListener;
    public final String url;
    public final String contentDisposition;
    public final String mimeType;
    public final String userAgent;

    public StoragePermissionAction(DownloadStartListener downloadListener,
                                   String url,
                                   String contentDisposition,
                                   String mimeType,
                                   String userAgent) {
        this.downloadListener = downloadListener;
        this.url = url;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.userAgent = userAgent;
    }

    @Override
    public void onGranted() {
        // contentDisposition and mimeType serve only this guess; the prompt gets the url, the
        // guessed name, the AppSettings singleton and the user agent.
        String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
        LinkActionMenu.showSaveConfirm(
                DownloadStartListener.getActivity(
                        this.downloadListener), this.url, filename,
                AppSettings.getInstance(),
                this.userAgent
        );
    }

    @Override
    public void onDenied(String permission) {

    }

}
