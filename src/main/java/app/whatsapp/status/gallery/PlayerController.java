/*
 * Attaches the inline controls to a gallery VideoView and keeps them in step with the player.
 * bind() must run first: it sets videoView and viewQuery, which show(), updateProgress() and every
 * callback use, and it connects the click, seek-bar and touch listeners. Player callbacks call
 * show() with a timeout, or 0 to keep the bar visible. The main-looper handler runs the timed work
 * on the UI thread. The listener classes reach this object's state through the static getters at
 * the end.
 */
package app.whatsapp.status.gallery;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.github.tcking.viewquery.ViewQuery;
import com.lorrenix.app.R;

import java.util.Locale;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.MediaController;
import tcking.github.com.giraffeplayer2.VideoView;

/**
 * The inline controls of a gallery video page: play/pause, replay, a seek bar in thousandths of
 * the duration with the current and total time, and the fullscreen, finish, float and clarity
 * buttons. The bar hides after the default timeout; a tap shows it again.
 * Handler messages: 1 updates the progress (every second while playing), 2 hides the bar, 3 seeks
 * to the position a gesture chose, 4 ends a gesture.
 */
public class PlayerController implements MediaController {
    public final Context context;
    public VideoView videoView;
    public View controllerView;
    public ViewQuery viewQuery;
    public AudioManager audioManager;
    /**
     * While true, message 1 neither refreshes nor reschedules itself, so the progress loop stops
     * until the next show().
     */
    public boolean seeking;
    public boolean seekOnDrag;
    public int touchRegion = -1;
    public float touchBrightness = -1f;
    /**
     * -1 means no seek is pending. Message 3 seeks to this position and resets it to -1, so a
     * repeated message 3 does nothing.
     */
    public long lastTouchTime = -1;
    /**
     * Milliseconds the bar stays up after prepare, start or a tap.
     */
    public int defaultTimeout = 3000;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The loop also stops when this view is no longer the active player, so an
                    // inactive view does not keep polling.
                    if (!seeking && videoView.isCurrentActivePlayer()) {
                        updateProgress();
                        // The loop runs only while playing. After a pause it stops until show()
                        // posts message 1 again.
                        if (videoView.getPlayer().isPlaying()) {
                            sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                    break;
                case 2:
                    viewQuery.id(R.id.app_video_bottom_box).view().setVisibility(View.GONE);
                    break;
                case 3:
                    if (lastTouchTime >= 0) {
                        videoView.getPlayer().seekTo((int) lastTouchTime);
                        lastTouchTime = -1;
                    }
                    break;
            }
        }
    };

    public PlayerController(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void bind(VideoView videoView) {
        this.videoView = videoView;
        // The controls are inflated without attaching them, then added to the VideoView explicitly
        // so they sit on top of the video.
        controllerView = LayoutInflater.from(context).inflate(R.layout.layout_gallery_controller, videoView, false);
        videoView.addView(controllerView);
        viewQuery = new ViewQuery(controllerView);
        PlayerClickListener clickListener = new PlayerClickListener(this);
        // All seven buttons share one click listener, so it must tell them apart by view id.
        for (int id : new int[]{R.id.app_video_play, R.id.app_video_replay_icon, R.id.app_video_fullscreen,
                R.id.app_video_finish, R.id.app_video_float_close, R.id.app_video_float_full, R.id.app_video_clarity}) {
            viewQuery.id(id).view().setOnClickListener(clickListener);
        }
        SeekBar seekBar = viewQuery.id(R.id.app_video_seekBar).view();
        // The maximum of 1000 matches the thousandths that updateProgress() writes.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
        GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap shows the bar again and restarts the hide timer.
                show(defaultTimeout);
                return true;
            }
        });
        controllerView.setOnTouchListener(new PlayerTouchListener(this, detector));
    }

    /** Shows the bar, hiding it again after timeoutMs (0 keeps it up). */
    public void show(int timeoutMs) {
        viewQuery.id(R.id.app_video_bottom_box).view().setVisibility(View.VISIBLE);
        // Any pending hide is cancelled, so an earlier, shorter timeout cannot hide the bar early.
        handler.removeMessages(2);
        if (timeoutMs > 0) {
            handler.sendEmptyMessageDelayed(2, timeoutMs);
        }
        // Removing message 1 before sending it keeps a single refresh loop; otherwise each show()
        // would start another one.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    public void updateProgress() {
        GiraffePlayer player = videoView.getPlayer();
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        SeekBar seekBar = viewQuery.id(R.id.app_video_seekBar).view();
        // The 1000L makes the product a long: at position 3,000,000 ms the int product of
        // 3,000,000,000 would overflow. For example, 90,000 of 360,000 ms gives 250. An unknown or
        // zero duration gives 0.
        seekBar.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
        viewQuery.id(R.id.app_video_currentTime).text(formatTime(this, position));
        viewQuery.id(R.id.app_video_endTime).text(formatTime(this, duration));
        ImageView play = viewQuery.id(R.id.app_video_play).view();
        play.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void onPrepared(GiraffePlayer giraffePlayer) {
        show(defaultTimeout);
    }

    @Override
    public void onStart(GiraffePlayer giraffePlayer) {
        viewQuery.id(R.id.app_video_replay_icon).view().setVisibility(View.GONE);
        viewQuery.id(R.id.app_video_status).view().setVisibility(View.GONE);
        show(defaultTimeout);
    }

    @Override
    public void onPause(GiraffePlayer giraffePlayer) {
        // A timeout of 0 keeps the bar visible while paused.
        show(0);
    }

    @Override
    public void onCompletion(GiraffePlayer giraffePlayer) {
        viewQuery.id(R.id.app_video_replay_icon).view().setVisibility(View.VISIBLE);
        show(0);
    }

    @Override
    public void onError(GiraffePlayer giraffePlayer, int what, int extra) {
        viewQuery.id(R.id.app_video_status).view().setVisibility(View.VISIBLE);
    }

    @Override
    public void onRelease(GiraffePlayer giraffePlayer) {
        // Clears every pending message so that no refresh, hide or seek runs against a released
        // player.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDisplayModelChange(int oldModel, int newModel) {
    }

    /**
     * These accessors each return one of four fields. The View getters here also return the
     * VideoView itself.
     */
    public static VideoView getPlayerView(PlayerController host) { return host.videoView; }
    public static View getFinishView(PlayerController host) { return host.videoView; }
    public static View getClarityView(PlayerController host) { return host.videoView; }
    public static VideoView getTrackVideoView(PlayerController host) { return host.videoView; }
    public static VideoView getVideoView(PlayerController host) { return host.videoView; }
    public static VideoView getStopVideoView(PlayerController host) { return host.videoView; }
    public static VideoView getControl(PlayerController host) { return host.videoView; }
    public static VideoView getStopControl(PlayerController host) { return host.videoView; }
    public static Handler getHandler(PlayerController host) { return host.handler; }
    public static Handler getStopHandler(PlayerController host) { return host.handler; }
    public static Handler getResumeHandler(PlayerController host) { return host.handler; }
    public static AudioManager getAudioManager(PlayerController host) { return host.audioManager; }
    public static AudioManager getStopAudioManager(PlayerController host) { return host.audioManager; }
    public static ViewQuery getViewHelper(PlayerController host) { return host.viewQuery; }
    public static ViewQuery getTimeViewHelper(PlayerController host) { return host.viewQuery; }
    public static int getDefaultTimeout(PlayerController host) { return host.defaultTimeout; }

    /** The player's display model: 2 is the floating window, where touches pass through. */
    public static int getState(PlayerController host) {
        // Reads the model from the player on each call, so it follows display changes.
        return host.videoView.getPlayer().getDisplayModel();
    }

    /** "m:ss", or "h:mm:ss" from an hour up. */
    public static String formatTime(PlayerController host, int ms) {
        // Milliseconds are truncated to whole seconds. For example, 65,000 ms gives "1:05" and
        // 3,725,000 ms gives "1:02:05".
        int seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
