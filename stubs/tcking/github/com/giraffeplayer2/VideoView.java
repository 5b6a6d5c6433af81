// Stand-in for giraffeplayer2's tcking.github.com.giraffeplayer2.VideoView (library not served): a
// FrameLayout, usable from XML, holding the video surface, a cover image and the media controller
// made by PlayerManager's generator. Its GiraffePlayer is kept by PlayerManager under the
// fingerprint; a new path or fingerprint releases the player this view had.
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows video on a SurfaceView under a cover ImageView and keeps its player in PlayerManager under
 * a fingerprint that starts as this view's identity hash. getPlayer binds the media controller and
 * sets the background colour before asking PlayerManager for the player. setVideoPath and
 * setFingerprint release this view's player only when the value changes, and they do it before
 * storing the new value, so the lookup still finds the player under the old key. The surface
 * callbacks hand the holder to the player only while that player belongs to this view.
 */
public class VideoView extends FrameLayout implements SurfaceHolder.Callback {

    private final VideoInfo videoInfo = new VideoInfo();
    private ImageView coverView;
    private SurfaceHolder surfaceHolder;
    private MediaController mediaController;
    private PlayerListener playerListener;

    public VideoView(Context context) {
        super(context);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        videoInfo.setFingerprint(System.identityHashCode(this));
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public VideoView setVideoPath(String path) {
        Uri uri = Uri.parse(path);
        if (!uri.equals(videoInfo.getUri())) {
            releaseOwnPlayer();
            videoInfo.setUri(uri);
        }
        return this;
    }

    public VideoView setFingerprint(Object fingerprint) {
        if (!String.valueOf(fingerprint).equals(videoInfo.getFingerprint())) {
            releaseOwnPlayer();
            videoInfo.setFingerprint(fingerprint);
        }
        return this;
    }

    private void releaseOwnPlayer() {
        GiraffePlayer player = PlayerManager.getInstance().getPlayerByFingerprint(videoInfo.getFingerprint());
        if (player != null && player.getVideoView() == this) {
            player.release();
        }
    }

    public VideoView setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
        return this;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public ImageView getCoverView() {
        return coverView;
    }

    /** The player of this view's fingerprint, made on first use. */
    public GiraffePlayer getPlayer() {
        bindController();
        setBackgroundColor(videoInfo.getBgColor());
        return PlayerManager.getInstance().getPlayer(this);
    }

    /** True while the player kept under this view's fingerprint is this view's. */
    public boolean isCurrentActivePlayer() {
        GiraffePlayer player = PlayerManager.getInstance().getPlayerByFingerprint(videoInfo.getFingerprint());
        return player != null && player.getVideoView() == this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindController();
    }

    private void bindController() {
        if (mediaController == null) {
            mediaController = PlayerManager.getInstance().getMediaControllerGenerator().create(getContext(), videoInfo);
            if (mediaController != null) {
                mediaController.bind(this);
            }
        }
    }

    /** The controller first, then the listener set on this view. */
    List<PlayerListener> listeners() {
        List<PlayerListener> listeners = new ArrayList<>(2);
        if (mediaController != null) {
            listeners.add(mediaController);
        }
        if (playerListener != null) {
            listeners.add(playerListener);
        }
        return listeners;
    }

    SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (isCurrentActivePlayer()) {
            PlayerManager.getInstance().getPlayerByFingerprint(videoInfo.getFingerprint()).setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (isCurrentActivePlayer()) {
            PlayerManager.getInstance().getPlayerByFingerprint(videoInfo.getFingerprint()).setDisplay(null);
        }
    }
}
