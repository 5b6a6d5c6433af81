// Stand-in for DMAudioStreamer's dm.audiostreamer.AudioStreamingService (library not served): the
// media notification service the audio engine (app.audio.player) starts while it plays. It shows
// the current media with previous, play/pause, next and close actions, keeps itself in the
// foreground, follows the engine's events (app.audio.player.Analytics), pauses the engine on a
// ringing call (app.audio.player.PhoneCallListener) and stops itself when there is nothing to show.
package dm.audiostreamer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.audio.player.Analytics;
import app.audio.player.PhoneCallListener;
import app.audio.player.PlayerBase;
import app.audio.player.StopServiceRunnable;

public class AudioStreamingService extends Service implements Analytics.Observer {

    public static final String ACTION_PREVIOUS = "dm.audiostreamer.previous";
    public static final String ACTION_PLAY = "dm.audiostreamer.play";
    public static final String ACTION_PAUSE = "dm.audiostreamer.pause";
    public static final String ACTION_NEXT = "dm.audiostreamer.next";
    public static final String ACTION_CLOSE = "dm.audiostreamer.close";

    static final String CHANNEL_ID = "audio_player";
    static final int NOTIFICATION_ID = 5126;

    public PlayerBase streamingManager;
    public PendingIntent contentIntent;
    public PhoneCallListener phoneCallListener;
    public final Handler handler = new Handler();

    public static PlayerBase getStreamingManager(AudioStreamingService service) {
        return service.streamingManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        streamingManager = PlayerBase.current;
        Analytics.getInstance().addObserver(this);
        phoneCallListener = new PhoneCallListener(this);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (streamingManager != null && action != null) {
            if (ACTION_PREVIOUS.equals(action)) {
                streamingManager.playPrevious();
            } else if (ACTION_PLAY.equals(action)) {
                streamingManager.play(streamingManager.currentMedia);
            } else if (ACTION_PAUSE.equals(action)) {
                streamingManager.pause();
            } else if (ACTION_NEXT.equals(action)) {
                streamingManager.playNext();
            } else if (ACTION_CLOSE.equals(action)) {
                streamingManager.stopPlayback(false, true);
                return START_NOT_STICKY;
            }
        }
        if (streamingManager == null || streamingManager.currentMedia == null) {
            handler.post(new StopServiceRunnable(this));
        } else {
            showNotification();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onEvent(int event, Object... args) {
        if (event == Analytics.EVENT_NOTIFICATION && args.length > 0 && args[0] instanceof PendingIntent) {
            contentIntent = (PendingIntent) args[0];
        }
        if (streamingManager != null && streamingManager.currentMedia != null) {
            showNotification();
        }
    }

    public void showNotification() {
        MediaMetaData media = streamingManager.currentMedia;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Music player", NotificationManager.IMPORTANCE_LOW));
        }
        boolean playing = streamingManager.isPlaying();
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(media.getMediaTitle())
                .setContentText(media.getMediaArtist())
                .setContentIntent(contentIntent != null ? contentIntent : streamingManager.pendingIntent)
                .setShowWhen(false)
                .setOngoing(playing)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(android.R.drawable.ic_media_previous, "Previous", actionIntent(ACTION_PREVIOUS))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "Pause" : "Play", actionIntent(playing ? ACTION_PAUSE : ACTION_PLAY))
                .addAction(android.R.drawable.ic_media_next, "Next", actionIntent(ACTION_NEXT))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close", actionIntent(ACTION_CLOSE))
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }

    public PendingIntent actionIntent(String action) {
        Intent intent = new Intent(this, AudioStreamingService.class).setAction(action);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        return PendingIntent.getService(this, action.hashCode(), intent, flags);
    }

    @Override
    public void onDestroy() {
        Analytics.getInstance().removeObserver(this);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
        stopForeground(true);
        super.onDestroy();
    }
}
