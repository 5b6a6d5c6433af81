/*
 * Holds the GalleryVideoView whose player startPlayback attaches it to. Its three overrides only
 * change the visibility of playImage and imageView, and every other event is left to
 * DefaultPlayerListener.
 */
package app.whatsapp.status.gallery;

import android.view.View;

import tcking.github.com.giraffeplayer2.DefaultPlayerListener;
import tcking.github.com.giraffeplayer2.GiraffePlayer;

/**
 * Keeps the play button and thumbnail in step with the player: hidden on start, shown again on
 * pause and completion.
 */
public class VideoPlayerListener extends DefaultPlayerListener {

    public final GalleryVideoView videoView;

    public VideoPlayerListener(GalleryVideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public void onStart(GiraffePlayer mp) {
        // Repeats startPlayback's hiding, so a later start() from the play button hides the
        // overlay too.
        GalleryVideoView.getPlayImage(videoView).setVisibility(View.GONE);
        videoView.imageView.setVisibility(View.GONE);
    }

    @Override
    public void onPause(GiraffePlayer mp) {
        // Pause and completion both bring back the play button and thumbnail, so play can be
        // tapped again.
        GalleryVideoView.getPlayImage(videoView).setVisibility(View.VISIBLE);
        videoView.imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompletion(GiraffePlayer mp) {
        GalleryVideoView.getPlayImage(videoView).setVisibility(View.VISIBLE);
        videoView.imageView.setVisibility(View.VISIBLE);
    }
}
