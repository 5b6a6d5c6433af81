/*
 * Describes a local media file with path, MIME type, album and artist details, size, duration, an
 * update time and a mutable playState. getType sorts the file into a broad kind from its MIME text
 * and getUpdatedString formats the update time for display. compareTo treats all files as equal.
 */
package com.greendao.orm.model;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ModelFile implements Comparable<ModelFile> {
    public String path;

    public String name;

    public String mime;

    public String album;

    public long albumId;

    public String albumArt;

    public String artist;

    public int size;

    public int duration;

    public long id;

    public long updated;
    /**
     * The only field changed after construction, through setPlayState; starts at 0.
     */
    public int playState = 0;

    /**
     * format is stored as mime, and duration comes before size in the argument list, the reverse
     * of the field order.
     */
    public ModelFile(long id, String name, String path, String format, String album, long albumId, String albumArt, String artist, int duration, int size, long updated) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.mime = format;
        this.album = album;
        this.albumId = albumId;
        this.albumArt = albumArt;
        this.artist = artist;
        this.duration = duration;
        this.size = size;
        this.updated = updated;
    }

    public String getAlbum() {
        return this.album;
    }

    public String getAlbumArt() {
        return this.albumArt;
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public String getArtist() {
        return this.artist;
    }

    public int getDuration() {
        return this.duration;
    }

    public long getId() {
        return this.id;
    }

    public String getMime() {
        return this.mime;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public int getPlayState() {
        return this.playState;
    }

    public int getSize() {
        return this.size;
    }

    // 0: none, 1: video, 2: audio, 3: image
    public int getType() {
        // Checks run in order with substring matching, so the first word found decides; null or
        // empty MIME gives 0, and text with none of the three words also gives 0.
        if (TextUtils.isEmpty(this.mime))
            return 0;
        if (this.mime.contains("video"))
            return 1;
        if (this.mime.contains("audio"))
            return 2;
        if (this.mime.contains("image"))
            return 3;
        return 0;
    }

    public long getUpdated() {
        return this.updated;
    }

    public String getUpdatedString() {
        // updated is taken as seconds and multiplied by 1000 for Date's milliseconds, e.g. 90
        // becomes 90000; output uses the device's default time zone and locale.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(this.updated * 1000));
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    @Override
    public int compareTo(ModelFile another) {
        return 0;
    }
}
