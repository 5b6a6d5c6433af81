/*
 * Runnable that cancels a download's notification through the callback's notification manager.
 */
package app.download2;

import android.support.v4.app.NotificationManagerCompat;

import com.lorrenix.app.ui.browser.service.DownloadService;

public class NotificationCancelTask implements Runnable {
    public final DownloadService.DownloadCallBack callBack;

    public NotificationCancelTask(DownloadService.DownloadCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        DownloadService.DownloadCallBack callBack = this.callBack;
        NotificationManagerCompat t = callBack.notificationManager;
        // Notification ids are offset by 1000 from the callback id, so id 3 cancels notification
        // 1003.
        int downloadId = callBack.id + 1000;
        t.cancel(downloadId);
    }
}
