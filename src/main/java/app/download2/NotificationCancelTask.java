package app.download2;

import a.b.j.a.aa;

import android.os.Build;

import com.lorrenix.app.ui.browser.service.DownloadService;

public class NotificationCancelTask implements Runnable {
    public final DownloadService.DownloadCallBack callBack;

    public NotificationCancelTask(DownloadService.DownloadCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        DownloadService.DownloadCallBack callBack = this.callBack;
        aa t = callBack.notificationManager;
        // The notification id is the download id plus 1000, e.g. 5 gives 1005, so cancel only
        // matches a notification posted under that same offset id.
        int downloadId = callBack.id + 1000;
        t.g.cancel(null, downloadId);
        if (Build.VERSION.SDK_INT <= 19) {
            t.a(new aa.CancelTask(t.f.getPackageName(), downloadId, null));
        }
    }
}
