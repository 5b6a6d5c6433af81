/*
 * Holds one fixed description of a stream format keyed by its itag. Every shorter constructor
 * delegates to the nine-argument one, so all fields are assigned in a single place and any omitted
 * value gets a fixed default.
 */
package com.greendao.orm.bmodel;

/**
 * One entry of the itag table (HttpGetter.FORMAT_MAP): container extension, video height, codecs,
 * frame rate, audio bitrate, and whether the stream is DASH (video or audio only) or HLS. A height,
 * fps or bitrate of -1 means none.
 */
public class GoogleVideoFormat {

    public enum VCodec {
        H263, H264, MPEG4, VP8, VP9, NONE
    }

    public enum ACodec {
        MP3, AAC, VORBIS, OPUS, NONE
    }

    public int itag;
    public String ext;
    public int height;
    public int fps;
    public VCodec vCodec;
    public ACodec aCodec;
    public int audioBitrate;
    public boolean isDashContainer;
    public boolean isHlsContent;

    /**
     * Fills in fps 30, audio bitrate -1 and not HLS.
     */
    public GoogleVideoFormat(int itag, String ext, int height, VCodec vCodec, ACodec aCodec, boolean isDashContainer) {
        this(itag, ext, height, vCodec, 30, aCodec, -1, isDashContainer, false);
    }

    /**
     * Like the constructor above, but keeps the given audio bitrate.
     */
    public GoogleVideoFormat(int itag, String ext, int height, VCodec vCodec, ACodec aCodec, int audioBitrate, boolean isDashContainer) {
        this(itag, ext, height, vCodec, 30, aCodec, audioBitrate, isDashContainer, false);
    }

    /**
     * For entries whose frame rate is not 30, e.g. 60; the audio bitrate stays -1.
     */
    public GoogleVideoFormat(int itag, String ext, int height, VCodec vCodec, int fps, ACodec aCodec, boolean isDashContainer) {
        this(itag, ext, height, vCodec, fps, aCodec, -1, isDashContainer, false);
    }

    /**
     * Takes no height, so both height and fps become -1, as for entries with no picture size.
     */
    public GoogleVideoFormat(int itag, String ext, VCodec vCodec, ACodec aCodec, int audioBitrate, boolean isDashContainer) {
        this(itag, ext, -1, vCodec, -1, aCodec, audioBitrate, isDashContainer, false);
    }

    /**
     * The only short form that can mark a format as HLS; fps is fixed at 30.
     */
    public GoogleVideoFormat(int itag, String ext, int height, VCodec vCodec, ACodec aCodec, int audioBitrate, boolean isDashContainer, boolean isHlsContent) {
        this(itag, ext, height, vCodec, 30, aCodec, audioBitrate, isDashContainer, isHlsContent);
    }

    public GoogleVideoFormat(int itag, String ext, int height, VCodec vCodec, int fps, ACodec aCodec, int audioBitrate, boolean isDashContainer, boolean isHlsContent) {
        this.itag = itag;
        this.ext = ext;
        this.height = height;
        this.vCodec = vCodec;
        this.fps = fps;
        this.aCodec = aCodec;
        this.audioBitrate = audioBitrate;
        this.isDashContainer = isDashContainer;
        this.isHlsContent = isHlsContent;
    }

    /**
     * Returns -1 for entries built without a height.
     */
    public int getHeight() {
        return height;
    }
}
