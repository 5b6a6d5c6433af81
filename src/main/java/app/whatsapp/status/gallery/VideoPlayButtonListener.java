package app.whatsapp.status.gallery;

import android.view.View;

/**
 * Click events for media player UI.
 */
public class VideoPlayButtonListener
        implements View.OnClickListener {

    public final GalleryVideoView videoView;

    public VideoPlayButtonListener(GalleryVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        // The first tap creates and starts the player; later taps call stop() while it is playing, or
        // start() otherwise.
        if (GalleryVideoView.getPlayer(videoView) == null) {
            GalleryVideoView.startPlayback(videoView);
        } else if (GalleryVideoView.getPlayer(videoView).isPlaying()) {
            GalleryVideoView.getPlayer(videoView).stop();
        } else {
            GalleryVideoView.getPlayer(videoView).start();
        }
    }
}
