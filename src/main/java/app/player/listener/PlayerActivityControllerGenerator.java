package app.player.listener;

import android.content.Context;

import com.lorrenix.app.ui.player.PlayerActivity_;

import m.a.a.a.J;
import m.a.a.a.O;
import m.a.a.a.f_2;

import tcking.github.com.giraffeplayer2.VideoInfo;

/**
 * Supplies the media controller for each video played in PlayerActivity_.
 */
public class PlayerActivityControllerGenerator implements O.MediaControllerGenerator {

    public PlayerActivityControllerGenerator(PlayerActivity_ activity) {
    }

    @Override
    public J a(Context context, VideoInfo videoInfo) {
        // Returns a new f_2 on every call; videoInfo plays no part.
        return new f_2(context);
    }
}
