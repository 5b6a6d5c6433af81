package app.whatsapp.status.gallery;

import android.view.View;

import m.a.a.a.G;

/**
 * Keeps the play button and thumbnail in step with the player: hidden on d, shown again on e and
 * f.
 */
public class VideoPlayerListener extends m.a.a.a.g_2 {

    public final GalleryVideoView videoView;

    public VideoPlayerListener(GalleryVideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public void d(G mp) {
        GalleryVideoView.getPlayImage(videoView).setVisibility(View.GONE);
        videoView.imageView.setVisibility(View.GONE);
    }

    @Override
    public void e(G mp) {
        GalleryVideoView.getPlayImage(videoView).setVisibility(View.VISIBLE);
        videoView.imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void f(G mp) {
        GalleryVideoView.getPlayImage(videoView).setVisibility(View.VISIBLE);
        videoView.imageView.setVisibility(View.VISIBLE);
    }
}
