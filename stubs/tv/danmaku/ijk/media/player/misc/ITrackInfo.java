// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.misc.ITrackInfo (library not served): one
// track of the media. Track types match android.media.MediaPlayer.TrackInfo's.
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    int MEDIA_TRACK_TYPE_VIDEO = 1;
    int MEDIA_TRACK_TYPE_AUDIO = 2;
    int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;
    int MEDIA_TRACK_TYPE_SUBTITLE = 4;

    int getTrackType();

    /** A one-line description of the track for lists. */
    String getInfoInline();
}
