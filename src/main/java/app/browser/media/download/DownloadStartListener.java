/*
 * Handles WebView download requests by first asking for external storage read and write permission
 * through PermissionsManager. The url, content disposition, mime type and user agent are carried
 * into a StoragePermissionAction, which runs once the result is known; contentLength is dropped.
 * getActivity lets that action reach the activity.
 */
package app.browser.media.download;

import android.app.Activity;
import android.webkit.DownloadListener;

import com.anthonycr.grant.PermissionsManager;

public class DownloadStartListener implements DownloadListener {
    public final Activity activity;

    public DownloadStartListener(Activity act) {

        activity = act;
    }

    public static Activity getActivity(DownloadStartListener listener) {
        return listener.activity;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, final String contentDisposition, final String mimeType, long contentLength) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this.activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"},
                new StoragePermissionAction(this,url, contentDisposition, mimeType,userAgent));
    }
}
