/*
 * Copies a time range of a media file into a new MPEG-4 container without re-encoding:
 * MediaExtractor reads the compressed samples of the selected audio and/or video tracks, and
 * MediaMuxer writes them unchanged. Tracks are registered first, then the rotation is copied and
 * the extractor seeks to the start. Samples then stream until the end time or the end of input.
 * Nested finally blocks release the muxer and the extractor on every path, including failures.
 */
package app.media.util;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class MediaTrimmer {

    @SuppressLint("NewApi")
    /**
     * @param src The absolute file path of the media to be trimmed.
     * @param dest The absolute file path of the resulting media.
     *
     * @param startMs Trimming start time in milliseconds.
     * @param endMs Trimming end time in milliseconds.
     *
     */
    public void trim(String src, String dest, int startMs, int endMs, boolean saveAudio, boolean saveVideo)
            throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
        extractor.setDataSource(src);

        int trackCount = extractor.getTrackCount();

        // 0 is MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4.
        MediaMuxer muxer = new MediaMuxer(dest, 0);
        try {

        // Set up the tracks.
        HashMap<Integer, Integer> indexMap = new HashMap<Integer, Integer>(trackCount);
        int maxInputSize = -1;
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);

            String mime = format.getString(MediaFormat.KEY_MIME);

            boolean selectCurrentTrack = false;
            if (mime.startsWith("audio/") && saveAudio) {
                selectCurrentTrack = true;
            } else if (mime.startsWith("video/") && saveVideo) {
                selectCurrentTrack = true;
            }
            // indexMap maps each selected source track to its muxer track; the extractor returns
            // samples only for selected tracks, so the lookup in the copy loop finds an entry.
            if (selectCurrentTrack) {
                extractor.selectTrack(i);

                int dstIndex = muxer.addTrack(format);
                indexMap.put(i, dstIndex);

                // The shared buffer must hold the largest sample of any selected track, so the
                // largest KEY_MAX_INPUT_SIZE wins; if no track declares one, 4 MiB (4,194,304
                // bytes) is used.
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    int newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                    maxInputSize = newSize > maxInputSize ? newSize : maxInputSize;
                }
            }
        }

        if (maxInputSize < 0) {
            maxInputSize = 1024 * 1024 * 4;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String rotation;
        try {
            retriever.setDataSource(src);
            rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } finally {
            retriever.release();
        }
        // A missing rotation leaves the hint unset, while a value such as "90" is passed on;
        // setOrientationHint has to run before muxer.start below.
        int videoRotation = rotation != null ? Integer.parseInt(rotation) : -1;
        if (videoRotation >= 0) {
            muxer.setOrientationHint(videoRotation);
        }

        if (startMs > 0) {
            // Seeks to the closest sync sample, which may fall before or after the requested time,
            // since the copy can only begin on a key frame; startMs 2500 becomes 2,500,000 µs.
            extractor.seekTo(startMs * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }

        ByteBuffer buffer = ByteBuffer.allocate(maxInputSize);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        muxer.start();

        while (true) {
            bufferInfo.offset = 0;
            // readSampleData returns a negative count when no samples remain, which ends the loop.
            bufferInfo.size = extractor.readSampleData(buffer, bufferInfo.offset);
            if (bufferInfo.size < 0) {
                bufferInfo.size = 0;
                break;
            } else {
                bufferInfo.presentationTimeUs = extractor.getSampleTime();
                // An endMs of 0 or less copies to the end of the input; otherwise the first sample
                // later than endMs stops the copy, e.g. endMs 10000 keeps samples up to 10,000,000
                // µs.
                if (endMs > 0 && bufferInfo.presentationTimeUs > (endMs * 1000L)) {
                    break;
                }
                bufferInfo.flags = extractor.getSampleFlags();
                int trackIndex = extractor.getSampleTrackIndex();
                muxer.writeSampleData(indexMap.get(trackIndex), buffer,
                        bufferInfo);
                // advance moves to the next sample in time order across all selected tracks.
                extractor.advance();
            }
        }
        muxer.stop();
        } finally {
            muxer.release();
        }
        } finally {
            extractor.release();
        }
    }


}
