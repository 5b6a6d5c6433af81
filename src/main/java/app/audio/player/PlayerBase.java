package app.audio.player;

import android.app.PendingIntent;

import dm.audiostreamer.MediaMetaData;

/**
 * Base of the audio streaming manager: the part the media notification service
 * (dm.audiostreamer.AudioStreamingService) reads and drives. The manager made last is the one the
 * service serves.
 */
public abstract class PlayerBase {

    public static PlayerBase current;

    public MediaMetaData currentMedia;
    public PendingIntent pendingIntent;

    protected PlayerBase() {
        current = this;
    }

    public abstract boolean isPlaying();

    public abstract void play(MediaMetaData media);

    public abstract void pause();

    public abstract void playNext();

    public abstract void playPrevious();

    public abstract void stopPlayback(boolean force, boolean destroyNotification);
}
