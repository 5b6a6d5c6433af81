// Stand-in for giraffeplayer2's tcking.github.com.giraffeplayer2.GiraffePlayer (library not served;
// it played through ijkplayer): plays the uri of one VideoView through android.media.MediaPlayer.
// Start, pause, seek, duration, completion, tracks and the display model work as callers expect;
// the display model is kept and reported, the video is not moved to another window.
package tcking.github.com.giraffeplayer2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.View;

import tv.danmaku.ijk.media.player.AndroidTrackInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class GiraffePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public static final int DISPLAY_NORMAL = 0;
    public static final int DISPLAY_FULL_WINDOW = 1;
    public static final int DISPLAY_FLOAT = 2;

    private final VideoView videoView;
    private final VideoInfo videoInfo;
    private final Uri uri;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean startWhenPrepared;
    private int seekWhenPrepared = -1;
    private boolean released;
    private int displayModel = DISPLAY_NORMAL;

    GiraffePlayer(VideoView videoView) {
        this.videoView = videoView;
        this.videoInfo = videoView.getVideoInfo();
        this.uri = videoInfo.getUri();
    }

    VideoView getVideoView() {
        return videoView;
    }

    Uri getUri() {
        return uri;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /** Opens the uri on first use and starts as soon as it is prepared. */
    public void start() {
        if (released) {
            return;
        }
        if (mediaPlayer == null) {
            startWhenPrepared = true;
            open();
        } else if (prepared) {
            mediaPlayer.start();
            onStart();
        } else {
            startWhenPrepared = true;
        }
    }

    private void open() {
        Context context = videoView.getContext();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        SurfaceHolder holder = videoView.getSurfaceHolder();
        if (holder != null) {
            mediaPlayer.setDisplay(holder);
        }
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    void setDisplay(SurfaceHolder holder) {
        if (mediaPlayer != null && !released) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        for (PlayerListener listener : videoView.listeners()) {
            listener.onPrepared(this);
        }
        if (seekWhenPrepared >= 0) {
            mediaPlayer.seekTo(seekWhenPrepared);
            seekWhenPrepared = -1;
        }
        if (startWhenPrepared) {
            startWhenPrepared = false;
            mediaPlayer.start();
            onStart();
        }
    }

    private void onStart() {
        videoView.getCoverView().setVisibility(View.GONE);
        for (PlayerListener listener : videoView.listeners()) {
            listener.onStart(this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        for (PlayerListener listener : videoView.listeners()) {
            listener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        for (PlayerListener listener : videoView.listeners()) {
            listener.onError(this, what, extra);
        }
        return true;
    }

    public void pause() {
        startWhenPrepared = false;
        if (prepared && !released && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            for (PlayerListener listener : videoView.listeners()) {
                listener.onPause(this);
            }
        }
    }

    /** Stops and releases the player; the view's next getPlayer() makes a new one. */
    public void stop() {
        release();
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        PlayerManager.getInstance().removePlayer(this);
        videoView.getCoverView().setVisibility(View.VISIBLE);
        for (PlayerListener listener : videoView.listeners()) {
            listener.onRelease(this);
        }
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isPlaying() {
        return prepared && !released && mediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (prepared && !released) {
            mediaPlayer.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public int getDuration() {
        return prepared && !released ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared && !released ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 0 normal, 1 full window, 2 floating. Full window turns an activity to landscape unless the
     * video info asks to stay portrait; leaving it gives the orientation back.
     */
    public GiraffePlayer setDisplayModel(int targetDisplayModel) {
        int oldModel = displayModel;
        if (oldModel == targetDisplayModel) {
            return this;
        }
        displayModel = targetDisplayModel;
        if (videoView.getContext() instanceof Activity) {
            Activity activity = (Activity) videoView.getContext();
            if (targetDisplayModel == DISPLAY_FULL_WINDOW && !videoInfo.isPortraitWhenFullScreen()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (oldModel == DISPLAY_FULL_WINDOW) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
        for (PlayerListener listener : videoView.listeners()) {
            listener.onDisplayModelChange(oldModel, targetDisplayModel);
        }
        return this;
    }

    public int getDisplayModel() {
        return displayModel;
    }

    /** Back leaves the full window first; returns true when it did. */
    public boolean onBackPressed() {
        if (displayModel == DISPLAY_FULL_WINDOW) {
            setDisplayModel(DISPLAY_NORMAL);
            return true;
        }
        return false;
    }

    /** The stand-in's surface always fills its view, whatever ratio is asked for. */
    public GiraffePlayer aspectRatio(int aspectRatio) {
        return this;
    }

    public GiraffePlayer setPlayerListener(PlayerListener playerListener) {
        videoView.setPlayerListener(playerListener);
        return this;
    }

    /** The tracks of the prepared media; none before it is prepared. */
    public ITrackInfo[] getTrackInfo() {
        if (!prepared || released) {
            return new ITrackInfo[0];
        }
        return AndroidTrackInfo.fromMediaPlayer(mediaPlayer);
    }

    public int getSelectedTrack(int trackType) {
        if (!prepared || released) {
            return -1;
        }
        return mediaPlayer.getSelectedTrack(trackType);
    }

    public void selectTrack(int track) {
        if (prepared && !released) {
            mediaPlayer.selectTrack(track);
        }
    }

    public void deselectTrack(int track) {
        if (prepared && !released) {
            mediaPlayer.deselectTrack(track);
        }
    }
}
