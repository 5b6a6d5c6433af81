package app.browser.media.download;

import android.app.Activity;
import android.webkit.DownloadListener;

import c.b.b.b_2;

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
        // b_2.b is created on first use and reused afterwards
        if (b_2.b == null){
            b_2.b = new b_2();
        }

        // asks for read and write storage; every download argument except contentLength is passed
        // on
        b_2.b.b(this.activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"},
                new StoragePermissionAction(this,url, contentDisposition, mimeType,userAgent));
    }
}
