package app.player.listener;

import m.a.a.a.G;
import m.a.a.a.g_2;

/**
 * Both playback callbacks are empty, so attaching this listener changes nothing.
 */
public class VideoHolderPlaybackListener extends g_2 {

    public VideoHolderPlaybackListener(VideoListAdapter.VideoItemHolder mVideoItemHolder, VideoListAdapter adapter) {
    }

    @Override
    public void c(G player) {
    }

    @Override
    public void f(G player) {
    }

}
