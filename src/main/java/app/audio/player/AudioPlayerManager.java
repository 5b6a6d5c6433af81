/*
 * Singleton manager that drives a wrapped media player for one item or a playlist and relays
 * playback events to registered listeners. getInstance builds the single instance on first call
 * and wires a status callback; that callback advances the playlist on completion, starts or
 * cancels periodic progress updates on state changes, and records the state on the manager and the
 * current media. play works out the playlist index, turns a repeat request for the playing item
 * into a pause, requests audio focus, and then either resumes a paused player or resets it and
 * prepares the new source asynchronously. Progress is scheduled on a single-thread executor that
 * posts a ticker to the manager's Handler once a second.
 */
package app.audio.player;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import dm.audiostreamer.AudioStreamingService;
import dm.audiostreamer.MediaMetaData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AudioPlayerManager extends PlayerBase {

    public static final String TAG = Logger.tagFor(AudioPlayerManager.class);

    /**
     * Shared singleton. The nested status callback reaches the manager through this field, not
     * through its own reference.
     */
    public volatile static AudioPlayerManager instance = null;
    /**
     * Bound to the main looper of the context given to the first getInstance call.
     */
    public volatile static Handler mainHandler = null;

    public MediaPlayerWrapper mediaPlayer;
    /**
     * Last state passed to the status callback. reportProgress reads it to decide whether to
     * notify listeners.
     */
    public int playerState;
    public Context context;

    public List<PlayerListener> listeners = new ArrayList<>();

    /**
     * Position of currentMedia in the playlist. It becomes -1 when play finds the media neither by
     * equality nor by URL, so a following playNext starts at 0.
     */
    public int currentIndex = 0;

    public boolean playlistEnabled = false;
    public boolean serviceStarted = false;

    public List<MediaMetaData> playlist = new ArrayList<>();

    /**
     * Created without a looper argument, so it uses the looper of the thread that constructs the
     * manager; progress ticks run on that thread.
     */
    public final Handler handler = new Handler();
    /**
     * Only schedules the PositionPoster; the reporting itself is handed to handler.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public final Runnable progressTask = new ProgressTicker(this);

    /**
     * The active fixed-rate schedule. It is cancelled before a new one starts and whenever the
     * state leaves playing.
     */
    public ScheduledFuture<?> progressFuture;

    static class MyStatusCallback implements MediaPlayback.Callback {

        @Override
        public void onError(String error) {
        }

        @Override
        public void onCompletion() {
            // With an enabled, non-empty playlist, listeners reset their progress and the next
            // item plays; at the last item playNext does nothing. Otherwise the player is stopped.
            if (isPlaylistEnabled(instance) && !instance.isPlaylistEmpty()) {
                if (getListeners(instance) != null)
                    for (PlayerListener listener : (List<PlayerListener>) getListeners(instance)) {
                        listener.resetProgress();
                    }
                instance.playNext();
            } else {
                instance.stopWithError(null);
            }
        }

        @Override
        public void onStateChanged(int state) {
            try {
                // Progress ticks run only while playing. Any other state cancels them, and
                // cancel(false) lets a tick already running finish.
                if (state == PlaybackStateCompat.STATE_PLAYING)
                    instance.startProgressUpdates();
                else if (instance.progressFuture != null)
                    instance.progressFuture.cancel(false);

                if (getListeners(instance) != null)
                    for (PlayerListener listener : (List<PlayerListener>) getListeners(instance)) {
                        listener.onPlaybackStateChanged(state);
                    }
                instance.playerState = state;
                if (getCurrentMedia(instance) != null)
                    getCurrentMedia(instance).setPlayState(state);
                if (isServiceStarted(instance)) {
                    Analytics.getInstance().track(Analytics.EVENT_PAUSE, instance.currentMedia.getMediaId());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Static accessors used by the nested callback and the runnables to reach manager state.
     */
    public static boolean isPlaylistEnabled(AudioPlayerManager audioPlayerManager) {
        return audioPlayerManager.playlistEnabled;
    }

    public static List getListeners(AudioPlayerManager audioPlayerManager) {
        return audioPlayerManager.listeners;
    }

    public static MediaMetaData getCurrentMedia(AudioPlayerManager audioPlayerManager) {
        return audioPlayerManager.currentMedia;
    }

    public static boolean isServiceStarted(AudioPlayerManager audioPlayerManager) {
        return audioPlayerManager.serviceStarted;
    }

    public static void reportProgressFor(AudioPlayerManager audioPlayerManager) {
        audioPlayerManager.reportProgress();
    }

    public static Runnable getProgressTask(AudioPlayerManager audioPlayerManager) {
        return audioPlayerManager.progressTask;
    }

    public static Handler getHandler(AudioPlayerManager audioPlayerManager) {
        return audioPlayerManager.handler;
    }

    /**
     * The first call stores the context, builds the player wrapper with the status callback, and
     * creates mainHandler. Later calls ignore their context and return the same instance.
     */
    public static AudioPlayerManager getInstance(Context context) {
        if (instance==null) {
            synchronized (AudioPlayerManager.class) {
                instance = new AudioPlayerManager();
                instance.context = context;
                instance.mediaPlayer = new MediaPlayerWrapper(context);
                instance.mediaPlayer.callback = new MyStatusCallback();
                mainHandler = new Handler(context.getMainLooper());
            }
        }
        return instance;
    }

    public boolean isPlaylistEmpty() {
        return playlist == null || playlist.size() == 0;
    }

    public boolean isPlaying() {
        return AudioPlayerManager.getInstance(context).mediaPlayer.isPlaying();
    }

    /**
     * Example: with currentIndex 2 in a 5-item list, index 3 passes since 5 > 3. From index 4,
     * index 5 fails and nothing happens. Listeners get onMediaUpdated after play.
     */
    public void playNext() {
        int index = currentIndex + 1;
        if (canNavigate(true, index)) {
            MediaMetaData nextMedia = playlist.get(index);
            play(nextMedia);
            if (AudioPlayerManager.getInstance(context).listeners != null)
                for (PlayerListener listener : AudioPlayerManager.getInstance(context).listeners) {
                    listener.onMediaUpdated(index, nextMedia);
                }
        }
    }

    /**
     * Mirrors playNext but stops at the first item, where index -1 fails. Listeners get
     * onMediaPrepared.
     */
    public void playPrevious() {
        int index = currentIndex - 1;
        if (canNavigate(false, index)) {
            MediaMetaData previousMedia = playlist.get(index);
            play(previousMedia);
            if (AudioPlayerManager.getInstance(context).listeners != null)
                for (PlayerListener listener : AudioPlayerManager.getInstance(context).listeners) {
                    listener.onMediaPrepared(index, previousMedia);
                }
        }
    }

    /**
     * The old schedule is cancelled first, so only one runs at a time. The first tick comes after
     * 100 ms, then one every 1000 ms; nothing is scheduled once the executor is shut down.
     */
    public void startProgressUpdates() {
        if (progressFuture != null)
            progressFuture.cancel(false);
        if (!executor.isShutdown())
            progressFuture = executor.scheduleAtFixedRate(new PositionPoster(this), 100, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Listeners are notified only in states other than paused, none or negative. For example,
     * STATE_PLAYING (3) reports and STATE_PAUSED (2) does not. playerState starts at 0
     * (STATE_NONE), so nothing is reported before the first state change.
     */
    public final void reportProgress() {
        if (AudioPlayerManager.getInstance(context).playerState != PlaybackStateCompat.STATE_PAUSED && AudioPlayerManager.getInstance(context).playerState >= 0 && AudioPlayerManager.getInstance(context).playerState != PlaybackStateCompat.STATE_NONE && AudioPlayerManager.getInstance(context).listeners != null) {
            for (PlayerListener listener : AudioPlayerManager.getInstance(context).listeners) {
                listener.onProgressChanged(mediaPlayer.isActive());
            }
        }
    }

    /**
     * A listener equal to one already registered is ignored.
     */
    public void addListener(PlayerListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void play(MediaMetaData media) {
        if (media == null)
            return;

        if (playlistEnabled && !isPlaylistEmpty()) {
            // Matches by equality first, then by URL. If neither matches, currentIndex stays -1.
            // The URL fallback needs the requested media's URL to be non-null.
            currentIndex = playlist.indexOf(media);
            if (currentIndex<0) {
                for (int i = 0; i < playlist.size(); i++) {
                    MediaMetaData metaData = playlist.get(i);
                    if (media.getMediaUrl().equals(metaData.getMediaUrl())) {
                        currentIndex = i;
                        break;
                    }
                }
            }
        }

        // Same media already playing: a second play request toggles to pause
        if (currentMedia != null
                && currentMedia.getMediaId().equalsIgnoreCase(media.getMediaId())
                && AudioPlayerManager.getInstance(context).mediaPlayer != null
                && AudioPlayerManager.getInstance(context).mediaPlayer.isPlaying()) {
            pause();
            return;
        }
        // Reached for a new item, or for the same item when it is not playing.
        currentMedia = media;

        Logger.log(TAG, "handlePlayRequest: mState=" + mediaPlayer.state);

        if (mediaPlayer != null && currentMedia!=null) {
            mediaPlayer.playOnFocusGain = true;
            Logger.log(MediaPlayerWrapper.TAG, "tryToGetAudioFocus");
            // 2 when focus is granted, 0 otherwise
            if (mediaPlayer.audioManager.requestAudioFocus(mediaPlayer, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                mediaPlayer.audioFocus = 2;
            else
                mediaPlayer.audioFocus = 0;
            mediaPlayer.registerNoisyReceiver();

            // Compares the media ID with the last source; TextUtils.equals treats two nulls as
            // equal. A new ID clears the saved position.
            boolean mediaHasChanged = !TextUtils.equals(currentMedia.getMediaId(), mediaPlayer.lastSource);

            if (mediaHasChanged) {
                mediaPlayer.currentPosition = 0;
                mediaPlayer.lastSource = currentMedia.getMediaId();
            }

            // Resumes only a paused player on the same ID. Every other case fully resets the
            // player and prepares the source again.
            if (mediaPlayer.state == PlaybackState.STATE_PAUSED && !mediaHasChanged && mediaPlayer.player != null)
                mediaPlayer.resume();
            else {
                mediaPlayer.state = PlaybackState.STATE_STOPPED;
                mediaPlayer.relaxResources(false);

                String source = currentMedia.getMediaUrl();

                // Only http and https sources are changed. For example, a URL ending in "a b.mp3"
                // becomes "a%20b.mp3", while local paths are kept as they are.
                if (source != null && (source.startsWith("http://") || source.startsWith("https://")))
                    source = source.replaceAll(" ", "%20"); // Escape spaces for URLs

                try {
                    mediaPlayer.reset();
                    // The buffering state is reported to the callback after prepareAsync, and
                    // since it is not playing, any progress schedule is cancelled.
                    mediaPlayer.state = PlaybackState.STATE_BUFFERING;

                    mediaPlayer.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.player.setDataSource(source);

                    // Until the media player is prepared, we *cannot* call start() on it!
                    mediaPlayer.player.prepareAsync();

                    mediaPlayer.wakeLock.acquire();

                    if (mediaPlayer.callback != null) {
                        mediaPlayer.callback.onStateChanged(mediaPlayer.state);
                    }
                } catch (IOException ex) {
                    Logger.log(MediaPlayerWrapper.TAG, ex, "Exception playing song");
                    if (mediaPlayer.callback != null) {
                        mediaPlayer.callback.onError(ex.getMessage());
                    }
                }
            }

            // Runs only after serviceStarted is set. It starts the streaming service, records
            // analytics, and 400 ms later posts the pending-intent notifier on a Handler for the
            // calling thread.
            if (serviceStarted) {
                if (context != null) {
                    Intent startIntent = new Intent(context, AudioStreamingService.class);
                    context.startService(startIntent);
                } else
                    context.stopService(new Intent(context, AudioStreamingService.class));
                Analytics.getInstance().track(Analytics.EVENT_PLAY, currentMedia);
                Analytics.getInstance().track(Analytics.EVENT_PAUSE, currentMedia.getMediaId());
                new Handler().postDelayed(new PendingIntentNotifier(this), 400);
            }
        }

        // Listeners hear about every call that is not a pause toggle; null entries are skipped.
        for (PlayerListener listener : listeners) {
            if (listener!=null)
                listener.onMediaChanged(currentIndex, currentMedia);
        }
    }

    /**
     * Both directions need an enabled, non-empty playlist. Next checks only index < size, and
     * previous checks only index >= 0.
     */
    public final boolean canNavigate(boolean next, int index) {
        if (next) {
            return !(!playlistEnabled || isPlaylistEmpty()) && playlist.size() > index;
        } else {
            return !(!playlistEnabled || isPlaylistEmpty()) && index >= 0;
        }
    }

    /**
     * Does nothing unless the player is playing. The pause is tracked only after the service has
     * started.
     */
    public void pause() {
        Logger.log(TAG, "handlePauseRequest: mState=" + mediaPlayer.state);

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (serviceStarted)
                Analytics.getInstance().track(Analytics.EVENT_PAUSE, currentMedia.getMediaId());
        }
    }

    /**
     * The error is only logged, and the player is stopped either way.
     */
    public void stopWithError(String error) {
        Logger.log(TAG, "handleStopRequest: mState=" + mediaPlayer.state + " error=", error);

        mediaPlayer.stop(true);
    }

    /**
     * Pauses, then stops the player. The streaming service is stopped only when
     * destroyNotification is true.
     */
    public void stopPlayback(boolean force, boolean destroyNotification) {
        pause();
        mediaPlayer.stop(true);
        if (destroyNotification) {
            context.stopService(new Intent(context, AudioStreamingService.class));
        }
    }
}
