/*
 * Gives PlayerActivity players the library's DefaultMediaController, built anew from the passed
 * context on each request.
 */
package app.player.listener;

import android.content.Context;

import com.lorrenix.app.ui.player.PlayerActivity;

import tcking.github.com.giraffeplayer2.DefaultMediaController;
import tcking.github.com.giraffeplayer2.MediaController;
import tcking.github.com.giraffeplayer2.PlayerManager;
import tcking.github.com.giraffeplayer2.VideoInfo;

public class PlayerControllerGenerator implements PlayerManager.MediaControllerGenerator {

    /**
     * Keeps nothing from the activity; create depends only on its context argument.
     */
    public PlayerControllerGenerator(PlayerActivity activity) {
    }

    @Override
    public MediaController create(Context context, VideoInfo videoInfo) {
        // Returns a new DefaultMediaController on every call; videoInfo does not affect the choice.
        return new DefaultMediaController(context);
    }
}
