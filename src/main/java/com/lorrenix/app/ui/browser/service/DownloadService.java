/*
 * Runs a file download as a started service. onStartCommand reads back the row and notification id
 * that startDownload packed into the intent, and hands the work to a background executor. There,
 * download streams the response to disk while DownloadCallBack writes throttled progress to both
 * the database row and a notification. The row is saved at each status change, so readers see it
 * move from connecting to downloading to its final state. At the end, a NotificationCancelTask
 * carrying the callback is posted to the main thread.
 */
package com.lorrenix.app.ui.browser.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.webkit.CookieManager;

import app.download2.NotificationCancelTask;

import com.greendao.orm.table.DownloadData;
import com.lorrenix.app.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a DownloadData row's url into its path for the browser's WebView downloads, keeping
 * the row's status (1 connecting, 3 downloading, 5 error, 6 complete), progress, speed and
 * "done/total" text up to date through DownloadData.saveData. A progress notification is shown
 * under the download id + 1000 while it runs.
 */
public class DownloadService extends Service {
    /**
     * Channel for every progress notification; the DownloadCallBack constructor creates it on API
     * 26 and later.
     */
    private static final String CHANNEL_ID = "browser_download";

    /**
     * onStartCommand reads back the id and data extras put here.
     */
    public static void startDownload(Context context, int id, String tag, DownloadData data) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("id", id);
        intent.putExtra("tag", tag);
        intent.putExtra("data", data);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent can arrive when the system restarts the service; START_NOT_STICKY, here
        // and below, keeps it from being recreated after it is killed.
        if (intent == null) return START_NOT_STICKY;
        final DownloadData data = (DownloadData) intent.getSerializableExtra("data");
        // A missing id extra falls back to 0, which gives notification id 1000.
        final DownloadCallBack callBack = new DownloadCallBack(this, intent.getIntExtra("id", 0));
        // The copy runs off the main thread on the app's shared executor, so this method returns
        // at once.
        MyApp.cachedThreadExecutor.execute(() -> download(data, callBack));
        return START_NOT_STICKY;
    }

    /**
     * Status 1 is saved before the connection opens, so the row shows connecting even if opening
     * then fails.
     */
    static void download(DownloadData data, DownloadCallBack callBack) {
        data.setStatus(1);
        DownloadData.saveData(data);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(data.getUrl()).openConnection();
            // Sends the WebView's cookies for this url, so a session held in the browser also
            // applies to the download.
            String cookie = CookieManager.getInstance().getCookie(data.getUrl());
            if (cookie != null) connection.setRequestProperty("Cookie", cookie);
            // This is -1 when the server sends no length; update then reports 0 percent and an
            // indeterminate bar.
            long total = connection.getContentLengthLong();
            File file = new File(data.getPath());
            // The result of mkdirs is not checked, so a folder that can't be made surfaces as an
            // exception from FileOutputStream and status 5.
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            data.setStatus(3);
            DownloadData.saveData(data);
            // lastUpdate starts at 0, so the first chunk always triggers an update.
            long done = 0, start = System.currentTimeMillis(), lastUpdate = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    // Limits row saves and notifications to one per 500 ms, however small the
                    // chunks are.
                    if (now - lastUpdate >= 500) {
                        lastUpdate = now;
                        callBack.update(data, done, total, start);
                    }
                }
            }
            // One last update records the full byte count, which the throttle may have skipped.
            callBack.update(data, done, total, start);
            // Forced to 100 even when the total was unknown and update left progress at 0.
            data.setProgress(100);
            data.setStatus(6);
        } catch (Exception e) {
            // Any exception lands here, including the IOException that getInputStream throws for
            // an HTTP error status; the partly written file is not removed.
            data.setStatus(5);
        } finally {
            if (connection != null) connection.disconnect();
        }
        // The final status, 5 or 6, is saved once, after the connection is closed.
        DownloadData.saveData(data);
        // Posted to the main looper with the callback, so the progress notification is handled on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(new NotificationCancelTask(callBack));
    }

    /**
     * Progress of one download: writes it to the row and to the notification id + 1000.
     */
    public static class DownloadCallBack {
        public NotificationManagerCompat notificationManager;
        public int id;
        public final Context context;

        public DownloadCallBack(Context context, int id) {
            this.context = context;
            this.id = id;
            this.notificationManager = NotificationManagerCompat.from(context);
            // Creating a channel that already exists with the same id is a no-op on Android, so
            // each callback can safely do it.
            if (Build.VERSION.SDK_INT >= 26) {
                ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
            }
        }

        void update(DownloadData data, long done, long total, long start) {
            // At least 1 ms, so the speed never divides by zero; e.g. 2,000,000 bytes after 4000
            // ms gives 500,000 bytes per second.
            long elapsed = Math.max(1, System.currentTimeMillis() - start);
            data.setSpeed(done * 1000d / elapsed);
            // Integer percent, e.g. 25,000 of 100,000 gives 25; an unknown or zero total gives 0
            // instead of dividing by it.
            data.setProgress(total > 0 ? (int) (done * 100 / total) : 0);
            // Raw byte counts, e.g. "25000/100000", or "25000/-1" when the length is unknown.
            data.setDownloadPerSize(done + "/" + total);
            DownloadData.saveData(data);
            // The same id on each call replaces the notification rather than stacking new ones;
            // ongoing keeps it from being swiped away.
            notificationManager.notify(id + 1000, new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(data.getName())
                    .setProgress(100, data.getProgress(), total <= 0)
                    .setOngoing(true)
                    .build());
        }
    }
}
