/*
 * Describes one selectable track: its index in the player's track info array, its type, its info,
 * and its player's fingerprint.
 */
package app.player.track;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class TrackItem {

    public int index = -1;

    public int type;//视频=1, 音频=2, 时间文本=3, 字幕=4

    public ITrackInfo info;

    public String source;//当前视频的指纹

    public TrackItem(String source, ITrackInfo trackInfo, int trackIndex, int trackType) {
        this.source = source;
        info = trackInfo;
        index = trackIndex;
        type = trackType;
    }
}
