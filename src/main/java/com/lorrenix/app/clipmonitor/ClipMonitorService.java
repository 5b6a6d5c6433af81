/*
 * A foreground service that keeps a clipboard watcher running while the clip-monitor setting is
 * on. start checks the setting and overlay permission before launching, using
 * startForegroundService from Android O onward. That launch obliges onStartCommand to promote the
 * service with startForeground. onCreate starts the watcher with a ClipMonitor as its target, and
 * onDestroy unregisters the watcher's listener from the clipboard manager.
 */
package com.lorrenix.app.clipmonitor;

import android.support.v4.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.clipboard.ClipMonitor;
import app.clipboard.ClipboardWatcher;
import app.settings.AppSettings;
import app.media.util.OverlayPermission;

import com.lorrenix.app.R;

public class ClipMonitorService extends Service {
    /**
     * Created in onCreate and read again in onDestroy.
     */
    public ClipboardWatcher clipboardWatcher;

    /**
     * Fetched lazily on the first onStartCommand and reused on later starts.
     */
    public NotificationManager notificationManager;

    /**
     * Returns true only when the start request went out without a SecurityException; a disabled
     * setting, missing permission or refusal gives false.
     */
    public static boolean start(Context context) {
        if (!AppSettings.getInstance().isClipMonitor()) {
            return false;
        }

        if (!OverlayPermission.hasOverlayPermission()) {
            return false;
        }

        Intent _startIntent = new Intent(context, ClipMonitorService.class);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                context.startForegroundService(_startIntent);
            }else{
                context.startService(_startIntent);
            }
        } catch (SecurityException e) {
            return false;
        }
        return true;
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ClipMonitorService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        clipboardWatcher = new ClipboardWatcher(this);
        ClipMonitor clipMonitor = new ClipMonitor(this);

        clipboardWatcher.startMonitoring(clipMonitor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ClipboardWatcher clipboardWatcher = this.clipboardWatcher;
        // Only a registered listener is removed; clearing the field means running this block again
        // does nothing.
        if (clipboardWatcher.listener != null) {
            clipboardWatcher.getClipboardManager().removePrimaryClipChangedListener(clipboardWatcher.listener);
            clipboardWatcher.listener = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The user-visible name of the channel.
                CharSequence name = getResources().getString(R.string.app_name);

                if (notificationManager == null) {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                }

                // The channel is created only if its id is not yet registered; later starts reuse
                // it.
                if (notificationManager != null && notificationManager.getNotificationChannel("com.lorrenix.app") == null) {

                    final int importance = NotificationManager.IMPORTANCE_DEFAULT;

                    NotificationChannel mChannel = new NotificationChannel("com.lorrenix.app", name, importance);

                    notificationManager.createNotificationChannel(mChannel);
                }
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.lorrenix.app");

            final String appName = getResources().getString(R.string.app_is_running);

            builder.setContentTitle(appName);
            builder.setSmallIcon(R.drawable.ic_notification);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setCategory("service");
            }

            final Notification notification = builder.build();

            // After startForegroundService, the service must call startForeground promptly or the
            // system stops the app, so this runs before the setting check.
            startForeground(17, notification);
        }

        // Checked on every start, so a restart after the setting is turned off ends the service
        // right after it entered the foreground.
        if (!AppSettings.getInstance().isClipMonitor()) {

            stopSelf();
        }

        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, which this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }
}
