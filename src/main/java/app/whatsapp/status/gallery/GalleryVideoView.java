/*
 * Gallery page for videos: a thumbnail with a play button sits over a GiraffePlayer VideoView.
 * bind loads the thumbnail and sets the video path, using the page position as the fingerprint.
 * Tapping play goes to VideoPlayButtonListener, which calls startPlayback on first use.
 * startPlayback hides the overlay, configures the video info, keeps the player and attaches a
 * VideoPlayerListener. reset, called when the pager recycles the page, shows the overlay again and
 * stops and drops the player.
 */
package app.whatsapp.status.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.media.util.ImageLoader;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.VideoView;

public class GalleryVideoView extends GalleryItemView {

    public VideoView videoView;
    public ImageView playImage;

    /**
     * Null until startPlayback and again after reset. VideoPlayButtonListener treats null as the
     * cue to start a fresh playback.
     */
    public GiraffePlayer player;
    public String path;
    public ViewGroup.LayoutParams layoutParams;

    public GalleryVideoView(Context context) {
        super(context);

        inflate(context, R.layout.layout_gallery_video, this);
        initViews(context);

        videoView = findViewById(R.id.videoView);
        playImage = findViewById(R.id.play_image);
        // imageView's layout params are captured once here and changed in place on each bind.
        layoutParams = imageView.getLayoutParams();

        playImage.setOnClickListener(new VideoPlayButtonListener(this));
    }

    public static GiraffePlayer getPlayer(GalleryVideoView view) {
        return view.player;
    }

    public static void startPlayback(GalleryVideoView view) {
        // hide thumbnail on start playback
        view.playImage.setVisibility(View.GONE);
        view.imageView.setVisibility(View.GONE);
        view.videoView.getVideoInfo().setShowTopBar(false);
        view.videoView.getVideoInfo().setBgColor(Color.BLACK);
        view.videoView.getVideoInfo().setPortraitWhenFullScreen(true);
        view.videoView.getVideoInfo().setFullScreenAnimation(false);
        view.player = view.videoView.getPlayer();
        view.player.aspectRatio(0);
        view.player.setPlayerListener(new VideoPlayerListener(view));
        view.player.start();
    }

    public static ImageView getPlayImage(GalleryVideoView view) {
        return view.playImage;
    }

    @Override
    public void bind(ModelFile file, int position) {
        super.bindFile(file, position);
        path = file.getPath();
        // The thumbnail is forced to fill the page, fit-centered and made visible on every bind,
        // which also restores a recycled page.
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.load(path, imageView);

        // The fingerprint is the page position, so a recycled page takes on its new position when
        // it is rebound.
        videoView.setVideoPath(path).setFingerprint(position);
    }

    public void reset() {
        imageView.setVisibility(VISIBLE);
        playImage.setVisibility(View.VISIBLE);
        // A player exists only after playback started. It is rewound and stopped, then cleared so
        // the next play tap builds a fresh one.
        if (player != null) {
            player.seekTo(0);
            player.stop();
            player.stop();
            player = null;
        }
    }
}
