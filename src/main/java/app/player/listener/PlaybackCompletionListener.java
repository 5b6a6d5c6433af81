/*
 * When a GiraffePlayer video finishes, this picks what plays next from the play mode that
 * PlayerActivity reports, reaching the activity through the PlayerAutoStartRunnable that attached
 * this listener. Each of modes 1 to 4 leads to a PlayerActivity.playAt call with an index and a
 * boolean flag. Any other mode value makes no call.
 */
package app.player.listener;

import com.lorrenix.app.ui.player.PlayerActivity;

import java.util.Random;

import tcking.github.com.giraffeplayer2.DefaultPlayerListener;
import tcking.github.com.giraffeplayer2.GiraffePlayer;

public class PlaybackCompletionListener extends DefaultPlayerListener {
    /**
     * Kept only to reach its activity field. Every decision reads list and file state through
     * PlayerActivity's static accessors.
     */
    public final PlayerAutoStartRunnable autoStart;

    public PlaybackCompletionListener(PlayerAutoStartRunnable autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    public void onCompletion(GiraffePlayer player) {
        switch (PlayerActivity.getPlayMode(autoStart.activity)) {
            case 1:
                if (PlayerActivity.getAdapter(autoStart.activity).items.size() > 1) {
                    // If item 1's path differs from the current file's path, item 1 is played with
                    // true; if it matches, item 1 is played with false. With one item or none,
                    // mode 1 makes no call.
                    if (!PlayerActivity.getAdapter(autoStart.activity).items.get(1).getPath().equals(PlayerActivity.getCurrentFile(autoStart.activity).getPath())) {
                        PlayerActivity.playAt(autoStart.activity, 1, true);
                        break;
                    }
                    PlayerActivity.playAt(autoStart.activity, 1, false);
                    break;
                }
                break;
            case 2:
                // Mode 2 goes back to index 0 whatever the list size.
                PlayerActivity.playAt(autoStart.activity, 0, true);
                break;
            case 3:
                // An empty list matches neither size test, so mode 3 then makes no call.
                if (PlayerActivity.getAdapter(autoStart.activity).items.size() == 1) {
                    PlayerActivity.playAt(autoStart.activity, 0, true);
                    break;
                } else if (PlayerActivity.getAdapter(autoStart.activity).items.size() > 1) {
                    PlayerActivity.playAt(autoStart.activity, 1, true);
                    break;
                }
                break;
            case 4:
                // Draws a uniform index in [0, size): with 3 items, nextInt(3) yields 0, 1 or 2.
                PlayerActivity.playAt(autoStart.activity, new Random().nextInt(PlayerActivity.getAdapter(autoStart.activity).items.size()), true);
                break;
        }
    }

}
