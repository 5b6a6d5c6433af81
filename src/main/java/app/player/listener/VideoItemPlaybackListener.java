package app.player.listener;

import m.a.a.a.G;
import m.a.a.a.g_2;

/**
 * Both playback callbacks are empty, so attaching this listener changes nothing.
 */
public class VideoItemPlaybackListener extends g_2 {

    public VideoItemPlaybackListener(VideoListAdapter2.VideoItemHolder mVideoItemHolder, VideoListAdapter2 adapter) {
    }

    @Override
    public void c(G player) {
    }

    @Override
    public void f(G player) {
    }

}
