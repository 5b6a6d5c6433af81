// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.AndroidTrackInfo (library not served): an
// ITrackInfo over a track of android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.media.MediaFormat;
import android.media.MediaPlayer;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Wraps each MediaPlayer.TrackInfo as an ITrackInfo. A null track list gives an empty array, and a
 * null track reads as unknown type with language "und". getInfoInline joins type, language and
 * MIME type, giving for example "AUDIO, eng" when the format has no MIME type.
 */
public class AndroidTrackInfo implements ITrackInfo {

    private final MediaPlayer.TrackInfo trackInfo;

    private AndroidTrackInfo(MediaPlayer.TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public static AndroidTrackInfo[] fromMediaPlayer(MediaPlayer mp) {
        MediaPlayer.TrackInfo[] tracks = mp.getTrackInfo();
        AndroidTrackInfo[] infos = new AndroidTrackInfo[tracks == null ? 0 : tracks.length];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new AndroidTrackInfo(tracks[i]);
        }
        return infos;
    }

    @Override
    public int getTrackType() {
        return trackInfo == null ? MEDIA_TRACK_TYPE_UNKNOWN : trackInfo.getTrackType();
    }

    public String getLanguage() {
        return trackInfo == null ? "und" : trackInfo.getLanguage();
    }

    /** Type and language, then the format's mime type when the platform gives one. */
    @Override
    public String getInfoInline() {
        StringBuilder out = new StringBuilder();
        switch (getTrackType()) {
            case MEDIA_TRACK_TYPE_VIDEO:
                out.append("VIDEO");
                break;
            case MEDIA_TRACK_TYPE_AUDIO:
                out.append("AUDIO");
                break;
            case MEDIA_TRACK_TYPE_TIMEDTEXT:
                out.append("TIMEDTEXT");
                break;
            case MEDIA_TRACK_TYPE_SUBTITLE:
                out.append("SUBTITLE");
                break;
            default:
                out.append("UNKNOWN");
                break;
        }
        out.append(", ").append(getLanguage());
        MediaFormat format = trackInfo == null ? null : trackInfo.getFormat();
        if (format != null && format.containsKey(MediaFormat.KEY_MIME)) {
            out.append(", ").append(format.getString(MediaFormat.KEY_MIME));
        }
        return out.toString();
    }
}
