/*
 * Stores one media file entry of a playlist, copied from a ModelFile when it is added, together
 * with the time it was added. PlayList queries these rows by its own id in the parent column.
 * toModelFile rebuilds a ModelFile from the stored copy, and deleteItems removes a path from every
 * playlist at once.
 */
package com.greendao.orm.table;

import android.text.TextUtils;

import app.media.util.ListUtils;
import app.sugar.DbRecord;

import com.greendao.orm.model.ModelFile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PlayListItem extends DbRecord implements Comparable<PlayListItem> {
    public String album;
    public long albumId;
    public String albumArt;
    public String artist;
    public int duration;
    public long fileID;
    public String mime;
    public String name;
    /**
     * Owning playlist; PlayList finds its items with "parent=?" and its own id.
     */
    public PlayList parent;
    public String path;
    public int size;
    public long time;
    /**
     * Update time copied from ModelFile, in seconds; getUpdatedString scales it to milliseconds.
     */
    public long updated;

    public PlayListItem() {
    }

    /**
     * Takes a copy of the file's details, so later changes to the ModelFile do not reach this
     * entry.
     */
    public PlayListItem(PlayList playList, ModelFile modelFile) {
        this.parent = playList;
        this.fileID = modelFile.getId();
        this.name = modelFile.getName();
        this.path = modelFile.getPath();
        this.mime = modelFile.getMime();
        this.album = modelFile.getAlbum();
        this.albumId = modelFile.getAlbumId();
        this.albumArt = modelFile.getAlbumArt();
        this.artist = modelFile.getArtist();
        this.duration = modelFile.getDuration();
        this.size = modelFile.getSize();
        this.updated = modelFile.getUpdated();
        this.time = System.currentTimeMillis();
    }

    public static void deleteItems(String path) {
        // The path is matched in every playlist, not just one.
        List items = find(PlayListItem.class, "path=?", path);
        if (!ListUtils.isEmpty(items)) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                ((PlayListItem) it.next()).delete();
            }
        }
    }

    @Override
    public int compareTo(PlayListItem playListItem) {
        // All items compare as equal, so sorting keeps their order.
        return 0;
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

    public long getFileID() {
        return this.fileID;
    }

    public String getMime() {
        return this.mime;
    }

    public String getName() {
        return this.name;
    }

    public PlayList getParent() {
        return this.parent;
    }

    public String getPath() {
        return this.path;
    }

    public int getSize() {
        return this.size;
    }

    public long getUpdated() {
        return this.updated;
    }

    /** Formats the update time, stored in seconds. */
    public String getUpdatedString() {
        // Seconds are multiplied by 1000 in long arithmetic; 90 becomes 90000 ms. The result is
        // formatted in the default time zone.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(this.updated * 1000));
    }

    public boolean isVideo() {
        // Any mime containing "video", such as "video/mp4", counts as video; null or empty counts
        // as not video.
        return TextUtils.isEmpty(this.mime) ? false : this.mime.contains("video");
    }

    public ModelFile toModelFile() {
        // Arguments follow the order in which the constructor copied them out of ModelFile.
        return new ModelFile(this.fileID, this.name, this.path, this.mime, this.album, this.albumId, this.albumArt, this.artist, this.duration, this.size, this.updated);
    }
}
