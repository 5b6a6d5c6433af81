// Stands in for fetch2's DefaultFetchNotificationManager (library not served): one notification per
// download, in the "fetch_notification_default_channel_id" channel, rebuilt on each download event
// through updateNotification. Its Pause/Resume/Cancel actions are broadcasts to a receiver registered
// here, which calls the Fetch instance of the download's namespace.
package com.tonyodev.fetch2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public abstract class DefaultFetchNotificationManager implements FetchNotificationManager {

    public static final String CHANNEL_ID = "fetch_notification_default_channel_id";
    private static final String EXTRA_NAMESPACE = "com.tonyodev.fetch2.extra.NAMESPACE";
    private static final String EXTRA_DOWNLOAD_ID = "com.tonyodev.fetch2.extra.DOWNLOAD_ID";
    private static final String EXTRA_ACTION_TYPE = "com.tonyodev.fetch2.extra.ACTION_TYPE";

    private final Context context;
    private final NotificationManager notificationManager;
    private final String notificationManagerAction =
            "DEFAULT_FETCH2_NOTIFICATION_MANAGER_ACTION_" + System.currentTimeMillis();

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Fetch fetch = getFetchInstanceForNamespace(intent.getStringExtra(EXTRA_NAMESPACE));
            int id = intent.getIntExtra(EXTRA_DOWNLOAD_ID, -1);
            switch (DownloadNotification.ActionType.values()[intent.getIntExtra(EXTRA_ACTION_TYPE, 0)]) {
                case PAUSE: fetch.pause(id); break;
                case RESUME: fetch.resume(id); break;
                case CANCEL: fetch.cancel(id); break;
            }
        }
    };

    public DefaultFetchNotificationManager(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        context.registerReceiver(broadcastReceiver, new IntentFilter(notificationManagerAction));
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Default", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public abstract Fetch getFetchInstanceForNamespace(String namespace);

    @Override
    public boolean postNotificationUpdate(Download download) {
        Status status = download.getStatus();
        if (status == Status.CANCELLED || status == Status.REMOVED || status == Status.DELETED) {
            notificationManager.cancel(download.getId());
            return false;
        }
        DownloadNotification downloadNotification = new DownloadNotification();
        downloadNotification.status = status;
        downloadNotification.progress = download.getProgress();
        downloadNotification.notificationId = download.getId();
        // groupId is filled but not used. Each download gets its own notification with no group or
        // summary, unlike fetch2, which also keeps a summary notification for each download group.
        downloadNotification.groupId = download.getGroup();
        downloadNotification.etaInMilliSeconds = download.getEtaInMilliSeconds();
        downloadNotification.downloadedBytesPerSecond = download.getDownloadedBytesPerSecond();
        downloadNotification.total = download.getTotal();
        downloadNotification.downloaded = download.getDownloaded();
        downloadNotification.namespace = download.getNamespace();
        String name = download.getFileUri().getLastPathSegment();
        downloadNotification.title = name != null ? name : download.getUrl();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setOnlyAlertOnce(true);
        updateNotification(builder, downloadNotification, context);
        notificationManager.notify(download.getId(), builder.build());
        return true;
    }

    @Override
    public void updateNotification(NotificationCompat.Builder notificationBuilder,
                                   DownloadNotification downloadNotification, Context context) {
        boolean finished = downloadNotification.isFailed() || downloadNotification.isCompleted();
        notificationBuilder
                .setSmallIcon(downloadNotification.isDownloading()
                        ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done)
                .setContentTitle(downloadNotification.title)
                .setContentText(getSubtitleText(context, downloadNotification))
                .setOngoing(downloadNotification.isDownloading() || downloadNotification.isQueued())
                .setProgress(finished ? 0 : 100, Math.max(downloadNotification.progress, 0),
                        !finished && downloadNotification.getProgressIndeterminate());
        if (downloadNotification.isDownloading() || downloadNotification.isPaused()) {
            DownloadNotification.ActionType first = downloadNotification.isPaused()
                    ? DownloadNotification.ActionType.RESUME : DownloadNotification.ActionType.PAUSE;
            notificationBuilder
                    .addAction(0, first == DownloadNotification.ActionType.PAUSE ? "Pause" : "Resume",
                            getActionPendingIntent(downloadNotification, first))
                    .addAction(0, "Cancel",
                            getActionPendingIntent(downloadNotification, DownloadNotification.ActionType.CANCEL));
        }
    }

    public PendingIntent getActionPendingIntent(DownloadNotification downloadNotification,
                                                DownloadNotification.ActionType actionType) {
        Intent intent = new Intent(notificationManagerAction)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_NAMESPACE, downloadNotification.namespace)
                .putExtra(EXTRA_DOWNLOAD_ID, downloadNotification.notificationId)
                .putExtra(EXTRA_ACTION_TYPE, actionType.ordinal());
        int requestCode = 31 * downloadNotification.notificationId + actionType.ordinal();
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public String getSubtitleText(Context context, DownloadNotification downloadNotification) {
        if (downloadNotification.isCompleted()) {
            return "Download complete";
        } else if (downloadNotification.isFailed()) {
            return "Download failed";
        } else if (downloadNotification.isPaused()) {
            return "Paused";
        } else if (downloadNotification.isQueued()) {
            return "Starting";
        } else if (downloadNotification.etaInMilliSeconds < 0) {
            return "Downloading";
        }
        long seconds = downloadNotification.etaInMilliSeconds / 1000;
        if (seconds >= 3600) {
            return (seconds / 3600) + " h " + (seconds % 3600 / 60) + " min left";
        } else if (seconds >= 60) {
            return (seconds / 60) + " min " + (seconds % 60) + " s left";
        }
        return seconds + " s left";
    }
}
