package app.download;

import a.b.j.a.X;

import android.app.PendingIntent;
import android.content.Context;

import c.r.a.d_2;
import c.r.a.e_2;
import c.r.a.h_2;
import c.r.a.v;

import com.lorrenix.app.MyApp;
import com.lorrenix.app.R;
import com.tonyodev.fetch2.DownloadNotification;

import g.d.b.g_2;

/**
 * Fills a notification builder from a DownloadNotification, choosing icon, progress, actions and L
 * by download state.
 */
public class DownloadNotificationFactory extends d_2 {

    public DownloadNotificationFactory(MyApp myApp, Context context) {
        super(context);
    }

    /**
     * Returns MyApp.fetcher for every namespace.
     */
    public h_2 a(String namespace) {
        return MyApp.fetcher;
    }

    @Override
    public void a(X.Builder notificationBuilder,
                  DownloadNotification downloadNotification,
                  Context context) {
        // Each argument is required; a null one raises an exception before the builder is changed.
        if (notificationBuilder == null) {g_2.a("notificationBuilder");throw null;}
        if (downloadNotification == null) {g_2.a("downloadNotification");throw null;}
        if (context == null) {g_2.a("context");throw null;}
        int icon = downloadNotification.e() ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done;
        notificationBuilder.l = 0;
        notificationBuilder.N.icon = icon;
        notificationBuilder.d = X.Builder.a(downloadNotification.title);
        notificationBuilder.e = X.Builder.a(a(context, downloadNotification));

        v status = downloadNotification.status;
        boolean onGoing;
        // e_2.a maps status ordinals to case numbers; only cases 1 and 2 mark the notification
        // ongoing.
        switch (e_2.a[status.ordinal()]) {
            case 1: case 2: {onGoing = true; break;}
            default: onGoing = false;
        }
        notificationBuilder.b(onGoing);
        notificationBuilder.u = String.valueOf(downloadNotification.groupId);
        notificationBuilder.v = false;
        boolean progressIndeterminate = downloadNotification.c();
        // When c() holds, max is 0 and the bar is indeterminate; a negative b() is shown as 0.
        int progressMax = downloadNotification.c() ? 0 : 100;
        int progress = downloadNotification.b() >= 0 ? downloadNotification.b() : 0;
        // When f() or d() holds, the progress bar is cleared whatever the progress values.
        if(downloadNotification.f() || downloadNotification.d()) {
            notificationBuilder.r = 0;
            notificationBuilder.s = 0;
            notificationBuilder.t = false;
        }
        else {
            notificationBuilder.r = progressMax;
            notificationBuilder.s = progress;
            notificationBuilder.t = progressIndeterminate;
        }
        String actionTitle;
        PendingIntent intent;
        // e() gets pause and cancel actions, g() resume and cancel; both use the shorter L value,
        // as does h().
        if (downloadNotification.e()) {
            notificationBuilder.L = 10000L;
            actionTitle = context.getString(R.string.fetch_notification_download_pause);
            intent = a(
                    downloadNotification,
                    DownloadNotification.ActionType.PAUSE);
            notificationBuilder.b.add(new X.Action(R.drawable.fetch_notification_pause, actionTitle, intent));
            actionTitle = context.getString(R.string.fetch_notification_download_cancel);
            intent = a(
                    downloadNotification,
                    DownloadNotification.ActionType.CANCEL);
            notificationBuilder.b.add(new X.Action(R.drawable.fetch_notification_cancel, actionTitle, intent));

        } else if (downloadNotification.g()) {
            notificationBuilder.L = 10000L;
            actionTitle = context.getString(R.string.fetch_notification_download_resume);
            intent = a(
                    downloadNotification,
                    DownloadNotification.ActionType.RESUME);
            notificationBuilder.b.add(new X.Action(R.drawable.fetch_notification_resume, actionTitle, intent));
            actionTitle = context.getString(R.string.fetch_notification_download_cancel);
            intent = a(
                    downloadNotification,
                    DownloadNotification.ActionType.CANCEL);
            notificationBuilder.b.add(new X.Action(R.drawable.fetch_notification_cancel, actionTitle, intent));
        } else if (downloadNotification.h()) {
            notificationBuilder.L = 10000L;
        } else {
            // All other states get the much larger L value.
            notificationBuilder.L = 31104000000L;
        }

        // l ends at -1 whichever branch ran.
        notificationBuilder.l = -1;
    }
}
