/*
 * Chooses what a PlayerActivity_ screen plays after a GiraffePlayer completes, for players started
 * by PlayerActivityAutoStartRunnable. The activity's play mode selects index 1, index 0, a choice
 * based on list size, or a random index. A mode value outside 1 to 4 leads to no playAt call.
 */
package app.player.listener;

import com.lorrenix.app.ui.player.PlayerActivity_;

import java.util.Random;

import tcking.github.com.giraffeplayer2.DefaultPlayerListener;
import tcking.github.com.giraffeplayer2.GiraffePlayer;

public class PlayerActivityCompletionListener extends DefaultPlayerListener {
    /**
     * Its activity field is the only thing used. All list and current-file state is read through
     * PlayerActivity_'s static accessors.
     */
    public final PlayerActivityAutoStartRunnable autoStart;

    public PlayerActivityCompletionListener(PlayerActivityAutoStartRunnable autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    public void onCompletion(GiraffePlayer player) {
        switch (PlayerActivity_.getPlayMode(autoStart.activity)) {
            case 1:
                if (PlayerActivity_.getAdapter(autoStart.activity).items.size() > 1) {
                    // Both branches play index 1. The flag passed to playAt is true only when item
                    // 1 is not already the current file. Lists shorter than two items fall through
                    // with no call.
                    if (!PlayerActivity_.getAdapter(autoStart.activity).items.get(1).getPath().equals(PlayerActivity_.getCurrentFile(autoStart.activity).getPath())) {
                        PlayerActivity_.playAt(autoStart.activity, 1, true);
                        break;
                    }
                    PlayerActivity_.playAt(autoStart.activity, 1, false);
                    break;
                }
                break;
            case 2:
                // Mode 2 always restarts from index 0.
                PlayerActivity_.playAt(autoStart.activity, 0, true);
                break;
            case 3:
                // Mode 3: a single item is replayed at index 0, and longer lists move on to index
                // 1. An empty list gets no call.
                if (PlayerActivity_.getAdapter(autoStart.activity).items.size() == 1) {
                    PlayerActivity_.playAt(autoStart.activity, 0, true);
                    break;
                } else if (PlayerActivity_.getAdapter(autoStart.activity).items.size() > 1) {
                    PlayerActivity_.playAt(autoStart.activity, 1, true);
                    break;
                }
                break;
            case 4:
                // The index is uniform in [0, size). For example, 4 items give 0 to 3.
                PlayerActivity_.playAt(autoStart.activity, new Random().nextInt(PlayerActivity_.getAdapter(autoStart.activity).items.size()), true);
                break;
        }
    }

}
