/*
 * Starts playback in the VideoView found in the first row of PlayerActivity_'s list, then attaches
 * a PlayerActivityCompletionListener so later completions follow the activity's play mode. The
 * VideoView it finds is stored on the activity, and PlayerActivityScrollListener later reads it
 * from there.
 */
package app.player.listener;

import android.view.View;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.player.PlayerActivity_;

import tcking.github.com.giraffeplayer2.VideoView;

public class PlayerActivityAutoStartRunnable implements Runnable {
    public final PlayerActivity_ activity;

    public PlayerActivityAutoStartRunnable(PlayerActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Fills the activity's location array with the anchor view's window coordinates before the
        // row is looked up.
        PlayerActivity_.getAnchorView(activity).getLocationInWindow(PlayerActivity_.getLocation(activity));
        View view = PlayerActivity_.getLayoutManager(activity).findViewByPosition(0);
        // If findViewByPosition(0) yields no view, nothing starts and no completion listener is attached.
        if (view != null) {
            PlayerActivity_.setVideoView(activity, (VideoView) view.findViewById(R.id.videoView));
            // findViewById returns null when the row has no videoView id, so setVideoView may
            // store null. This check keeps start from running on it.
            if (PlayerActivity_.getVideoView(activity) != null) {
                PlayerActivity_.getVideoView(activity).getPlayer().start();
                // The listener receives this runnable rather than the activity, and reaches the
                // activity through the public field.
                PlayerActivity_.getVideoView(activity).setPlayerListener(new PlayerActivityCompletionListener(this));
            }
        }
    }
}
