package app.audio.player;

/**
 * Playback of one media item; its Callback reports to the manager.
 */
public interface MediaPlayback {

    interface Callback {
        void onError(String error);

        void onCompletion();

        /** PlaybackState codes: 0 none, 1 stopped, 2 paused, 3 playing, 6 buffering. */
        void onStateChanged(int state);
    }
}
