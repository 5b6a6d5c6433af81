/*
 * Plugs into Fetch's default notification manager. Every namespace resolves to the app-wide
 * MyApp.fetcher, and updateNotification rewrites a builder on each download update. The builder is
 * filled in one pass: title and subtitle, then the ongoing flag, group, progress bar, and finally
 * the state's actions and timeout. The priority is set to low at the end.
 */
package app.download;

import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.lorrenix.app.MyApp;
import com.lorrenix.app.R;
import com.tonyodev.fetch2.DefaultFetchNotificationManager;
import com.tonyodev.fetch2.DownloadNotification;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.Status;

/**
 * Fills a notification builder from a DownloadNotification, choosing icon, progress, actions and
 * timeout by download state.
 */
public class DownloadNotificationFactory extends DefaultFetchNotificationManager {

    /**
     * The MyApp argument is unused; only the context reaches the superclass.
     */
    public DownloadNotificationFactory(MyApp myApp, Context context) {
        super(context);
    }

    @Override
    public Fetch getFetchInstanceForNamespace(String namespace) {
        // The namespace is ignored, so every namespace resolves to the one shared MyApp.fetcher
        // instance.
        return MyApp.fetcher;
    }

    @Override
    public void updateNotification(NotificationCompat.Builder notificationBuilder,
                  DownloadNotification downloadNotification,
                  Context context) {
        // Each null argument fails fast, naming the parameter, before the builder is touched.
        if (notificationBuilder == null) throw new IllegalArgumentException("notificationBuilder");
        if (downloadNotification == null) throw new IllegalArgumentException("downloadNotification");
        if (context == null) throw new IllegalArgumentException("context");
        // Only a state where isDownloading is true gets the download arrow; any other state shows
        // the done icon.
        int icon = downloadNotification.isDownloading() ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done;
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationBuilder.setSmallIcon(icon);
        notificationBuilder.setContentTitle(downloadNotification.getTitle());
        notificationBuilder.setContentText(getSubtitleText(context, downloadNotification));

        // An ongoing notification cannot be swiped away by the user, and the default branch covers
        // every other status.
        Status status = downloadNotification.getStatus();
        boolean onGoing;
        // Only queued and downloading mark the notification ongoing.
        switch (status) {
            case QUEUED: case DOWNLOADING: {onGoing = true; break;}
            default: onGoing = false;
        }
        notificationBuilder.setOngoing(onGoing);
        // The group id becomes the group key, so notifications of one download group stack
        // together, each as a child rather than the summary.
        notificationBuilder.setGroup(String.valueOf(downloadNotification.getGroupId()));
        notificationBuilder.setGroupSummary(false);
        boolean progressIndeterminate = downloadNotification.getProgressIndeterminate();
        // When indeterminate, max is 0; a negative progress is shown as 0.
        int progressMax = downloadNotification.getProgressIndeterminate() ? 0 : 100;
        int progress = downloadNotification.getProgress() >= 0 ? downloadNotification.getProgress() : 0;
        // When failed or completed, the progress bar is cleared whatever the progress values.
        if(downloadNotification.isFailed() || downloadNotification.isCompleted()) {
            notificationBuilder.setProgress(0, 0, false);
        }
        else {
            // Example: determinate progress at 40 gives setProgress(100, 40, false), while
            // indeterminate progress gives a max of 0 with the indeterminate flag set.
            notificationBuilder.setProgress(progressMax, progress, progressIndeterminate);
        }
        String actionTitle;
        PendingIntent intent;
        // Downloading gets pause and cancel actions, paused resume and cancel; both use the
        // shorter timeout, as does queued.
        if (downloadNotification.isDownloading()) {
            // setTimeoutAfter takes milliseconds, so these states time out after 10 seconds. Pause
            // is added before cancel, which fixes the button order.
            notificationBuilder.setTimeoutAfter(10000L);
            actionTitle = context.getString(R.string.fetch_notification_download_pause);
            intent = getActionPendingIntent(
                    downloadNotification,
                    DownloadNotification.ActionType.PAUSE);
            notificationBuilder.addAction(new NotificationCompat.Action(R.drawable.fetch_notification_pause, actionTitle, intent));
            actionTitle = context.getString(R.string.fetch_notification_download_cancel);
            intent = getActionPendingIntent(
                    downloadNotification,
                    DownloadNotification.ActionType.CANCEL);
            notificationBuilder.addAction(new NotificationCompat.Action(R.drawable.fetch_notification_cancel, actionTitle, intent));

        } else if (downloadNotification.isPaused()) {
            notificationBuilder.setTimeoutAfter(10000L);
            actionTitle = context.getString(R.string.fetch_notification_download_resume);
            intent = getActionPendingIntent(
                    downloadNotification,
                    DownloadNotification.ActionType.RESUME);
            notificationBuilder.addAction(new NotificationCompat.Action(R.drawable.fetch_notification_resume, actionTitle, intent));
            actionTitle = context.getString(R.string.fetch_notification_download_cancel);
            intent = getActionPendingIntent(
                    downloadNotification,
                    DownloadNotification.ActionType.CANCEL);
            notificationBuilder.addAction(new NotificationCompat.Action(R.drawable.fetch_notification_cancel, actionTitle, intent));
        } else if (downloadNotification.isQueued()) {
            // The queued state adds no action buttons.
            notificationBuilder.setTimeoutAfter(10000L);
        } else {
            // All other states get the much larger timeout.
            notificationBuilder.setTimeoutAfter(31104000000L);
        }

        // The priority ends at low whichever branch ran.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
    }
}
