/*
 * Plays one source through a MediaPlayer and keeps it in step with audio focus, headphone
 * unplugging and a partial wake lock. reset() makes or reuses the player and registers this object
 * as its prepared, completion, error and seek listener. onPrepared and onAudioFocusChange both end
 * in resume(), which starts, seeks or pauses according to audioFocus and playOnFocusGain; a start
 * that needs a seek first goes through STATE_BUFFERING and is finished by onSeekComplete. pause()
 * and stop() keep currentPosition so a later resume continues there, and stop also gives up focus
 * and frees the player. State changes reach callback as PlaybackState codes, except in
 * stop(false).
 */
package app.audio.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * The platform MediaPlayer behind the audio manager, with audio focus, the noisy (headphones
 * unplugged) receiver and a wake lock. State changes go to the callback as PlaybackState codes.
 */
public class MediaPlayerWrapper implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener {

    /**
     * tagFor keeps names of up to 23 characters whole; "MediaPlayerWrapper" has 18, so the tag is
     * the full name.
     */
    public static final String TAG = Logger.tagFor(MediaPlayerWrapper.class);

    // audioFocus values: no focus, focus lost but may play quietly ("duck"), focused
    public static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    public static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    public static final int AUDIO_FOCUSED = 2;

    /**
     * Passed to setVolume for both channels, so a ducked stream plays at a fifth of full volume.
     */
    public static final float VOLUME_DUCK = 0.2f;
    public static final float VOLUME_NORMAL = 1.0f;

    public final Context context;
    public final AudioManager audioManager;
    public final PowerManager.WakeLock wakeLock;

    public MediaPlayback.Callback callback;
    public int state = PlaybackStateCompat.STATE_NONE;
    /**
     * Set by a transient focus loss while playing; pause(), stop() and a focused resume() clear
     * it.
     */
    public boolean playOnFocusGain;
    public int audioFocus = AUDIO_NO_FOCUS_NO_DUCK;
    /**
     * Read by resume() to choose between starting at once and seeking first; volatile so a write
     * on one thread is seen by reads on another.
     */
    public volatile int currentPosition;
    public volatile String lastSource;
    public MediaPlayer player;

    public boolean noisyReceiverRegistered;
    /**
     * Pauses only while isPlaying() is true, which also covers a play that still waits for focus
     * or preparation.
     */
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && isPlaying()) {
                pause();
            }
        }
    };

    public MediaPlayerWrapper(Context context) {
        // Uses the application context when there is one, so the receiver registration and system
        // services do not depend on the passed-in component.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        // Not reference counted, so one release() frees the lock however many times it was
        // acquired.
        this.wakeLock.setReferenceCounted(false);
    }

    /** True while playing, and also while a play request waits for preparation or focus. */
    public boolean isPlaying() {
        return playOnFocusGain || (player != null && player.isPlaying());
    }

    public void registerNoisyReceiver() {
        // The flag keeps the receiver from being registered twice, and unregisterNoisyReceiver
        // from unregistering a receiver that is not registered, which throws
        // IllegalArgumentException.
        if (!noisyReceiverRegistered) {
            context.registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            noisyReceiverRegistered = true;
        }
    }

    public void unregisterNoisyReceiver() {
        if (noisyReceiverRegistered) {
            context.unregisterReceiver(noisyReceiver);
            noisyReceiverRegistered = false;
        }
    }

    /**
     * Brings the player in line with the audio focus: without focus it pauses (and plays again when
     * focus returns), with focus it plays at full or ducked volume, from the kept position.
     */
    public void resume() {
        if (audioFocus == AUDIO_NO_FOCUS_NO_DUCK) {
            if (state == PlaybackStateCompat.STATE_PLAYING) {
                // pause() clears playOnFocusGain, so its value is saved and put back; a transient
                // loss then still resumes when focus returns.
                boolean resumeLater = playOnFocusGain;
                pause();
                playOnFocusGain = resumeLater;
            }
        } else {
            registerNoisyReceiver();
            if (player != null) {
                // For example, with AUDIO_NO_FOCUS_CAN_DUCK both channels are set to 0.2; with
                // AUDIO_FOCUSED, to 1.0.
                float volume = audioFocus == AUDIO_NO_FOCUS_CAN_DUCK ? VOLUME_DUCK : VOLUME_NORMAL;
                player.setVolume(volume, volume);
            }
            if (playOnFocusGain && player != null && !player.isPlaying()) {
                // If the player already stands at the kept position, playback starts at once;
                // otherwise it seeks and waits for onSeekComplete. For example, a reset player at
                // 0 with 42000 kept seeks to 42000 and reports BUFFERING.
                if (currentPosition == player.getCurrentPosition()) {
                    player.start();
                    state = PlaybackStateCompat.STATE_PLAYING;
                } else {
                    player.seekTo(currentPosition);
                    state = PlaybackStateCompat.STATE_BUFFERING;
                }
            }
            // Cleared even when nothing was started, so a later focus event does not start
            // playback unasked.
            playOnFocusGain = false;
        }
        // Reported even when the state did not change.
        if (callback != null) {
            callback.onStateChanged(state);
        }
    }

    /** Lets the wake lock go, and the player too when asked. */
    public void relaxResources(boolean releaseMediaPlayer) {
        // reset() before release() clears the player's source; the wake lock is then let go in
        // both cases, so pause keeps the player while stop frees it.
        if (releaseMediaPlayer && player != null) {
            player.reset();
            player.release();
            player = null;
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /** Makes the player on first use, or resets it for a new source. */
    public void reset() {
        // After reset() the player is idle and needs a new data source and prepare before it can
        // play again.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnSeekCompleteListener(this);
        } else {
            player.reset();
        }
    }

    public void pause() {
        // A pause by the user cancels a pending resume, so a later focus gain does not restart
        // playback.
        playOnFocusGain = false;
        if (player != null && player.isPlaying()) {
            player.pause();
            // The position is read after pausing so resume() continues from the same point.
            currentPosition = player.getCurrentPosition();
        }
        relaxResources(false);
        state = PlaybackStateCompat.STATE_PAUSED;
        if (callback != null) {
            callback.onStateChanged(state);
        }
        unregisterNoisyReceiver();
    }

    public void stop(boolean notifyListeners) {
        state = PlaybackStateCompat.STATE_STOPPED;
        playOnFocusGain = false;
        if (notifyListeners && callback != null) {
            callback.onStateChanged(state);
        }
        // Read before relaxResources(true) drops the player; afterwards getCurrentPosition falls
        // back to this value.
        currentPosition = getCurrentPosition();
        // Focus is given up only when fully held and the system grants the request; ducked or lost
        // focus is left as it is.
        if (audioFocus == AUDIO_FOCUSED && audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocus = AUDIO_NO_FOCUS_NO_DUCK;
        }
        unregisterNoisyReceiver();
        relaxResources(true);
    }

    public void seekTo(int position) {
        // Kept even with no player, so the next resume() seeks there.
        currentPosition = position;
        if (player != null) {
            player.seekTo(position);
        }
    }

    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : currentPosition;
    }

    /** The position of the stream in milliseconds. */
    public int isActive() {
        return getCurrentPosition();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Example: LOSS_TRANSIENT while playing gives AUDIO_NO_FOCUS_NO_DUCK and playOnFocusGain
        // true, so resume() pauses; the later GAIN gives AUDIO_FOCUSED and resume() starts again.
        // A permanent LOSS pauses with no resume.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            audioFocus = AUDIO_FOCUSED;
        } else {
            boolean canDuck = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
            audioFocus = canDuck ? AUDIO_NO_FOCUS_CAN_DUCK : AUDIO_NO_FOCUS_NO_DUCK;
            // A transient loss while playing resumes when focus comes back
            if (state == PlaybackStateCompat.STATE_PLAYING && !canDuck && focusChange != AudioManager.AUDIOFOCUS_LOSS) {
                playOnFocusGain = true;
            }
        }
        // resume() applies the new focus value to the player at once.
        resume();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A prepared player plays only when a play is pending and focus allows it; otherwise
        // resume() just reports the state.
        resume();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The song has ended: stopped, until the callback plays the next one
        state = PlaybackStateCompat.STATE_STOPPED;
        if (callback != null) {
            callback.onStateChanged(state);
            callback.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Logger joins the parts into one line at debug level.
        Logger.log(TAG, "Media player error: what=", what, ", extra=", extra);
        if (callback != null) {
            callback.onError("MediaPlayer error " + what + " (" + extra + ")");
        }
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        currentPosition = mp.getCurrentPosition();
        // Only a seek started by resume() sets BUFFERING and so starts playback here; an outside
        // seekTo() leaves the state as it was.
        if (state == PlaybackStateCompat.STATE_BUFFERING) {
            registerNoisyReceiver();
            player.start();
            state = PlaybackStateCompat.STATE_PLAYING;
        }
        if (callback != null) {
            callback.onStateChanged(state);
        }
    }
}
