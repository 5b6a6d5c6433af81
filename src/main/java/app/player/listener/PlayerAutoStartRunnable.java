/*
 * Plays the first playlist file in PlayerActivity's existing VideoView and attaches a
 * PlaybackCompletionListener, so later files follow the activity's play mode.
 */
package app.player.listener;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.ui.player.PlayerActivity;

public class PlayerAutoStartRunnable implements Runnable {
    public final PlayerActivity activity;

    public PlayerAutoStartRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PlayerActivity.getVideoView(activity) != null) {
            // Requires a non-empty list, because items.get(0) throws when there are no items.
            ModelFile file = PlayerActivity.getAdapter(activity).items.get(0);
            // The path is set before start so the player opens the first file. The fingerprint is
            // fixed at 0.
            PlayerActivity.getVideoView(activity).setVideoPath(file.getPath()).setFingerprint(Integer.valueOf(0));
            PlayerActivity.getVideoView(activity).getPlayer().start();
            PlayerActivity.getVideoView(activity).setPlayerListener(new PlaybackCompletionListener(this));
        }
    }
}
