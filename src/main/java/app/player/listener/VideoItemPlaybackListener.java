/*
 * A GiraffePlayer listener for VideoListAdapter2 rows. Its prepared and completion callbacks do
 * nothing, and it keeps neither the holder nor the adapter.
 */
package app.player.listener;

import tcking.github.com.giraffeplayer2.DefaultPlayerListener;
import tcking.github.com.giraffeplayer2.GiraffePlayer;

public class VideoItemPlaybackListener extends DefaultPlayerListener {

    public VideoItemPlaybackListener(VideoListAdapter2.VideoItemHolder mVideoItemHolder, VideoListAdapter2 adapter) {
    }

    @Override
    public void onPrepared(GiraffePlayer player) {
    }

    @Override
    public void onCompletion(GiraffePlayer player) {
    }

}
