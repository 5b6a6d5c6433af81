/*
 * Runs a download once a runtime permission request is granted: the constructor captures the URL,
 * content disposition, MIME type, activity and settings, and onGranted passes them to
 * DownloadUtils.startDownload.
 */
package app.web.util;

import android.app.Activity;
import android.webkit.URLUtil;

import app.browser.media.download.DownloadUtils;
import app.settings.AppSettings;

import com.anthonycr.grant.PermissionsResultAction;

public final class DownloadClickListener extends PermissionsResultAction {

    public final AppSettings prefs;
    public final Activity activity;
    public final String contentDisposition, mimeType, url;

    public DownloadClickListener(String url, Activity activity, AppSettings prefs, String contentDisposition, String mimeType) {
        this.url = url;
        this.activity = activity;
        this.prefs = prefs;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
    }

    /**
     * A denial is ignored, so no download starts and nothing is shown.
     */
    @Override
    public void onDenied(String message) {
    }

    @Override
    public void onGranted() {

        URLUtil.guessFileName(url, null, null);
        DownloadUtils.startDownload(activity, prefs, url, contentDisposition, mimeType, null);

    }

}
