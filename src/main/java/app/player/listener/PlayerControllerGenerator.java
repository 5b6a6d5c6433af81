package app.player.listener;

import android.content.Context;

import com.lorrenix.app.ui.player.PlayerActivity;

import m.a.a.a.J;
import m.a.a.a.O;
import m.a.a.a.f_2;

import tcking.github.com.giraffeplayer2.VideoInfo;

/**
 * Supplies the media controller for each video played.
 */
public class PlayerControllerGenerator implements O.MediaControllerGenerator {

    public PlayerControllerGenerator(PlayerActivity activity) {
    }

    @Override
    public J a(Context context, VideoInfo videoInfo) {
        // Returns a new f_2 on every call; videoInfo does not affect the choice.
        return new f_2(context);
    }
}
