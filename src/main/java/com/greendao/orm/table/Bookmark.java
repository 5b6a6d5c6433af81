/*
 * Stores bookmarks and bookmark folders as DbRecord rows in one table, told apart by the folder
 * flag and linked into a tree through the parent id. Static helpers query by parent, url or id,
 * and getFolders walks the tree recursively to flatten it into a list. getAll sorts one level with
 * compareTo, so folders come before entries. removeFolder uses the same walk to delete a whole
 * subtree, and getFolderLevel climbs the tree upward through getParentBookmark.
 */
package com.greendao.orm.table;

import app.media.util.ListUtils;
import app.sugar.DbRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Bookmark extends DbRecord implements Comparable<Bookmark> {
    public String icon;
    public String name;
    public Long time;
    /**
     * Id of the containing folder; 0 is the top level, which has no row of its own.
     */
    public long parent = 0;
    /**
     * 1 marks a folder and 0 a plain entry; isFolder and every folder query test for exactly these
     * values.
     */
    public int folder = 0;
    public String url;

    public Bookmark() {
    }

    public Bookmark(String name, String url) {
        folder = 0;
        parent = 0;
        this.name = name;
        this.url = url;
        time = Long.valueOf(System.currentTimeMillis());
    }

    public static void addFolder(long parentId, String name) {
        new Bookmark(parentId, name).save();
    }

    public static void addItem(String name, String url) {
        new Bookmark(name, url).save();
    }

    public static List<Bookmark> getAll(long parentId) {
        // Only the direct children of one folder are returned; sorting uses compareTo, so folders
        // come first and each group is ordered oldest first.
        List bookmarks = find(Bookmark.class, "parent=?", String.valueOf(parentId));
        if (!ListUtils.isEmpty(bookmarks)) {
            Collections.sort(bookmarks);
        }
        return bookmarks;
    }

    public static List<Bookmark> getAllFolder() {
        List folders = new ArrayList();
        // An unsaved root entry heads the list so the top level can be shown and picked alongside
        // the stored folders; it is a folder with parent 0.
        folders.add(new Bookmark(0, "Bookmarks"));
        getFolders(0, folders);
        return folders;
    }

    /** Collects all folders below the given parent, depth first. */
    public static void getFolders(long parentId, List<Bookmark> list) {
        // Each folder is added and then its own subfolders are added at once, so every folder is
        // followed directly by its descendants.
        List folders = find(Bookmark.class, "folder=1 and parent=?", String.valueOf(parentId));
        if (!ListUtils.isEmpty(folders)) {
            Iterator it = folders.iterator();
            while (it.hasNext()) {
                Bookmark bookmark = (Bookmark) it.next();
                list.add(bookmark);
                getFolders(bookmark.getId(), list);
            }
        }
    }

    public static Bookmark getItemById(long id) {
        return (Bookmark) findById(Bookmark.class, Long.valueOf(id));
    }

    public static Bookmark getParentBookmark(Bookmark bookmark) {
        // The parent must itself be a folder row; a top-level bookmark (parent 0) gets null unless
        // some folder row has id 0.
        List parents = find(Bookmark.class, "folder=1 and id=?", String.valueOf(bookmark.getParentId()));
        return ListUtils.isEmpty(parents) ? null : (Bookmark) parents.get(0);
    }

    public static boolean isContained(String url) {
        return !ListUtils.isEmpty(find(Bookmark.class, "url=?", url));
    }

    public static void removeItem(String url) {
        List bookmarks = find(Bookmark.class, "url=?", url);
        if (!ListUtils.isEmpty(bookmarks)) {
            ((Bookmark) bookmarks.get(0)).delete();
        }
    }

    /** Folders come first, then entries ordered by creation time. */
    @Override
    public int compareTo(Bookmark bookmark) {
        return isFolder() == bookmark.isFolder() ? Long.compare(getTime().longValue(), bookmark.getTime().longValue()) : isFolder() ? -1 : 1;
    }

    /**
     * Counts the steps up the tree until no parent folder is found. A bookmark at the top level
     * gives 1, and a bookmark inside a top-level folder gives 2, because one parent is found
     * before the lookup returns null.
     */
    public int getFolderLevel() {
        Bookmark bookmark = this;
        int i = 1;
        while (true) {
            bookmark = getParentBookmark(bookmark);
            if (bookmark == null) {
                return i;
            }
            i++;
        }
    }

    public String getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    public long getParentId() {
        return this.parent;
    }

    public Long getTime() {
        return this.time;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isFolder() {
        return this.folder == 1;
    }

    public void removeFolder() {
        if (isFolder()) {
            // Gathers every folder below this one and then adds this folder last, so one loop
            // handles the whole subtree.
            List<Bookmark> folders = new ArrayList<>();
            getFolders(getId(), folders);
            folders.add(this);
            Iterator it = folders.iterator();
            while (it.hasNext()) {
                Bookmark bookmark = (Bookmark) it.next();
                // Plain entries in each folder are deleted first; the folder row itself is deleted
                // after them.
                List entries = find(Bookmark.class, "folder=0 and parent=?", String.valueOf(bookmark.getId()));
                if (!ListUtils.isEmpty(entries)) {
                    for (Object entry : entries) {
                        ((Bookmark) entry).delete();
                    }
                }
                bookmark.delete();
            }
        }
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Creates a folder (folder = 1) under the given parent, stamped with the current time for
     * ordering.
     */
    public Bookmark(long parentId, String name) {
        this.name = name;
        this.folder = 1;
        this.parent = parentId;
        this.time = Long.valueOf(System.currentTimeMillis());
    }
}
