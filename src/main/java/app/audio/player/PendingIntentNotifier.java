/*
 * Delayed task posted by play that records a notification analytics event with the manager's
 * pendingIntent, and does nothing when that intent is null.
 */
package app.audio.player;

public class PendingIntentNotifier implements Runnable {

    public final AudioPlayerManager player;

    public PendingIntentNotifier(AudioPlayerManager player) {

        this.player = player;
    }

    @Override
    public void run() {
        if (player.pendingIntent != null) {
            Analytics.getInstance().track(Analytics.EVENT_NOTIFICATION, player.pendingIntent);
        }
    }
}
