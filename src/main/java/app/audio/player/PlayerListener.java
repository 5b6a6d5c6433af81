package app.audio.player;

import dm.audiostreamer.MediaMetaData;

/**
 * What the manager tells the player screens.
 */
public interface PlayerListener {

    /** PlaybackState codes: 0 none, 1 stopped, 2 paused, 3 playing, 6 buffering. */
    void onPlaybackStateChanged(int state);

    /** The current media finished; the playlist moves on next. */
    void resetProgress();

    /** The position in milliseconds, once a second while playing. */
    void onProgressChanged(int position);

    /** play() was asked for this media; position is its index in the playlist. */
    void onMediaChanged(int position, MediaMetaData media);

    /** Skipped forward to this media. */
    void onMediaUpdated(int position, MediaMetaData media);

    /** Skipped back to this media. */
    void onMediaPrepared(int position, MediaMetaData media);
}
