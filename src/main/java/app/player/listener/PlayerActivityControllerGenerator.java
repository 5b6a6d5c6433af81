/*
 * Hands GiraffePlayer's PlayerManager a media controller for a PlayerActivity_ screen, always a
 * new DefaultMediaController.
 */
package app.player.listener;

import android.content.Context;

import com.lorrenix.app.ui.player.PlayerActivity_;

import tcking.github.com.giraffeplayer2.DefaultMediaController;
import tcking.github.com.giraffeplayer2.MediaController;
import tcking.github.com.giraffeplayer2.PlayerManager;
import tcking.github.com.giraffeplayer2.VideoInfo;

public class PlayerActivityControllerGenerator implements PlayerManager.MediaControllerGenerator {

    /**
     * Holds no state, so create depends only on its context argument.
     */
    public PlayerActivityControllerGenerator(PlayerActivity_ activity) {
    }

    @Override
    public MediaController create(Context context, VideoInfo videoInfo) {
        // Returns a new DefaultMediaController on every call; videoInfo plays no part.
        return new DefaultMediaController(context);
    }
}
