/*
 * Manages named playlists, each with a modification time. PlayListItem rows point back to a
 * playlist through the parent column, and the methods here add, list, count and delete those
 * children. Names are kept unique by addItem and rename, and addChild skips a path the playlist
 * already holds. init creates a default playlist when the table is empty. Sort choices come from
 * SortOrder, and listing falls back to newest first.
 */
package com.greendao.orm.table;

import android.text.TextUtils;

import app.type.SortOrder;
import app.media.util.ListUtils;
import app.sugar.DbRecord;

import com.greendao.orm.model.ModelFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayList extends DbRecord implements Comparable<PlayList> {
    public String name;
    public long time;

    public PlayList() {
    }

    public PlayList(String name) {
        this.name = name;
        this.time = System.currentTimeMillis();
    }

    /**
     * Names are unique: the insert happens only when no playlist has this name, and the result
     * says whether it did.
     */
    public static boolean addItem(String name) {
        if (ListUtils.isEmpty(find(PlayList.class, "name=?", name))) {
            new PlayList(name).save();
            return true;
        }
        return false;
    }

    public static void deleteItem(String name) {
        List playLists = find(PlayList.class, "name=?", name);
        if (!ListUtils.isEmpty(playLists)) {
            Iterator it = playLists.iterator();
            while (it.hasNext()) {
                ((PlayList) it.next()).delete();
            }
        }
    }

    public static List<PlayList> getAll(SortOrder sortOrder) {
        try {
            // Newest first is used for TIME_DESC, null and any order not listed below.
            String str = "time desc";
            if (sortOrder == SortOrder.NAME_ASC) {
                str = "name asc";
            } else if (sortOrder == SortOrder.NAME_DESC) {
                str = "name desc";
            } else if (sortOrder == SortOrder.TIME_ASC) {
                str = "time asc";
            } else if (sortOrder == SortOrder.TIME_DESC) {
                str = "time desc";
            }
            return listAll(PlayList.class, str);
        } catch (Exception e) {
            e.printStackTrace();
            // Query errors give an empty list, so callers can loop over the result without a null
            // check.
            return new ArrayList();
        }
    }

    public static PlayList getLatest() {
        List listAll = listAll(PlayList.class, "time desc");
        // The playlist changed most recently, by time, or null when none exist.
        return ListUtils.isEmpty(listAll) ? null : (PlayList) listAll.get(0);
    }

    public static void init() {
        // The default playlist is created only when the table has no rows at all.
        if (count(PlayList.class) == 0) {
            addItem("My Playlist");
        }
    }

    public boolean addChild(ModelFile modelFile) {
        // The time is updated and saved even when the file is already in the list and nothing is
        // added.
        updateTime();
        // A path already present in this playlist is rejected; the same path may still appear in
        // other playlists.
        if (ListUtils.isEmpty(find(PlayListItem.class, "parent=? and path=?", String.valueOf(getId()), modelFile.getPath()))) {
            new PlayListItem(this, modelFile).save();
            return true;
        }
        return false;
    }

    public void deleteAll() {
        // Children are removed before the playlist row, while getId still identifies this
        // playlist.
        deleteChilds();
        delete();
    }

    public void deleteChildByName(String name) {
        List items = find(PlayListItem.class, "parent=? and name=?", String.valueOf(getId()), name);
        if (!ListUtils.isEmpty(items)) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                ((PlayListItem) it.next()).delete();
            }
        }
    }

    public void deleteChildByPath(String path) {
        List items = find(PlayListItem.class, "parent=? and path=?", String.valueOf(getId()), path);
        if (!ListUtils.isEmpty(items)) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                ((PlayListItem) it.next()).delete();
            }
        }
    }

    public void deleteChilds() {
        List items = find(PlayListItem.class, "parent=?", String.valueOf(getId()));
        if (!ListUtils.isEmpty(items)) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                ((PlayListItem) it.next()).delete();
            }
        }
    }

    /** Returns the newest video path or album art usable as a cover. */
    public String getAvailableImage() {
        // Newest item first: a video returns its own path, and any other item returns its album
        // art if it has one; null means no item qualifies.
        for (PlayListItem item : getChildList(SortOrder.TIME_DESC)) {
            if (item.isVideo()) {
                return item.getPath();
            }
            if (!TextUtils.isEmpty(item.getAlbumArt())) {
                return item.getAlbumArt();
            }
        }
        return null;
    }

    public long getChildCount() {
        return count(PlayListItem.class, "parent=?", new String[]{String.valueOf(getId())});
    }

    public List<PlayListItem> getChildList(SortOrder sortOrder) {
        try {
            // Same order mapping as getAll, applied to the items of this playlist only.
            String str =
                    sortOrder == SortOrder.NAME_ASC
                            ? "name asc"
                            : sortOrder == SortOrder.NAME_DESC
                            ? "name desc"
                            : sortOrder == SortOrder.TIME_ASC
                            ? "time asc"
                            : sortOrder == SortOrder.TIME_DESC ? "time desc" : "time desc";
            // Children are selected by the parent column holding this playlist's id.
            return find(PlayListItem.class, "parent=?",
                    new String[]{String.valueOf(getId())}, null, str, null);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }

    @Override
    public int compareTo(PlayList playList) {
        // Every playlist compares as equal, so sorting never reorders them.
        return 0;
    }

    public String getName() {
        return this.name;
    }

    public boolean rename(String name) {
        // Any playlist with that name rejects the rename, including this one when the name is
        // unchanged.
        if (!ListUtils.isEmpty(find(PlayList.class, "name=?", name)))
            return false;

        this.name = name;
        save();
        return true;
    }

    public void updateTime() {
        // Saving here also stores any other field changes made on this object so far.
        this.time = System.currentTimeMillis();
        save();
    }
}
