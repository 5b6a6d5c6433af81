/*
 * Persists one download per row: name, file path, url, progress, speed, a "downloaded/total" size
 * text and a numeric status code. The tag is set from the creation time and serves as the lookup
 * key. saveData, renameData and removeData find the stored rows by tag, so an in-memory copy can
 * update or delete its row. init resets rows left in the downloading state, and getDownloading and
 * getCompleted split the rows by status. File operations on the path are wrapped so that errors
 * are printed and do not propagate.
 */
package com.greendao.orm.table;

import android.text.TextUtils;

import app.download2.DownloadStatus;
import app.sugar.DbRecord;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

public class DownloadData extends DbRecord implements Serializable {
    /**
     * Text in the form "downloaded/total"; getTotalSize reads the part after the slash.
     */
    public String downloadPerSize = "";
    public String name;
    public String path;
    public int progress = 0;
    /**
     * Status codes as getStatusString names them: 1 connecting, 3 downloading, 4 paused, 5 error,
     * 6 complete; new rows start as connecting.
     */
    public int status = 1;
    public String tag;
    public double speed = 0.0d;
    public String url;

    public DownloadData() {
    }

    public DownloadData(String name, String path, String url) {
        // The creation time in milliseconds becomes the tag, which saveData, renameData and
        // removeData use to find the stored row.
        tag = String.valueOf(System.currentTimeMillis());
        this.name = name;
        this.path = path;
        this.url = url;
    }

    /**
     * Errors from the delete are printed and swallowed, so callers go on to delete the row even
     * when the file stays.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<DownloadData> getCompleted() {
        return find(DownloadData.class, "status=?", String.valueOf(6));
    }

    public static List<DownloadData> getDownloading() {
        // Every unfinished state (connecting, downloading, paused, error) is included, newest row
        // first by id.
        return find(DownloadData.class, "status=? or status=? or status=? or status=?", new String[]{String.valueOf(1), String.valueOf(3), String.valueOf(4), String.valueOf(5)}, null, "id DESC", null);
    }

    /** Marks downloads left in the downloading state as paused. */
    public static void init() {
        try {
            // Rows still marked downloading (3) are switched to paused (4).
            Iterator it = find(DownloadData.class, "status=?", String.valueOf(3)).iterator();
            while (it.hasNext()) {
                DownloadData data = (DownloadData) it.next();
                data.setStatus(4);
                data.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeData(DownloadData data) {
        // Every row with the same tag is removed: first its file on disk, then the row.
        Iterator it = find(DownloadData.class, "tag=?", String.valueOf(data.getTag())).iterator();
        while (it.hasNext()) {
            DownloadData stored = (DownloadData) it.next();
            deleteFile(stored.getPath());
            stored.delete();
        }
    }

    public static void renameData(DownloadData data, String newName) {
        Iterator it = find(DownloadData.class, "tag=?", String.valueOf(data.getTag())).iterator();
        while (it.hasNext()) {
            DownloadData stored = (DownloadData) it.next();
            // The file is renamed before the row is touched; the first failed rename ends the
            // loop, so earlier matching rows keep their update while later ones are left
            // unchanged.
            String renamedPath = renameFile(stored.getPath(), newName);
            if (TextUtils.isEmpty(renamedPath)) {
                return;
            }
            stored.setName(newName);
            stored.setPath(renamedPath);
            stored.save();
        }
    }

    /**
     * The file stays in its directory: "/a/b.mp4" renamed to "c.mp4" gives "/a/c.mp4". Returns an
     * empty string when the rename does not succeed or an exception is thrown.
     */
    public static String renameFile(String path, String newName) {
        try {
            File file = new File(path);
            String parent = file.getParent();
            String name = file.getName();
            // Rebuilds the same file from its parent directory and name, so the new name is
            // resolved inside that same directory.
            file = new File(parent, name);
            File renamed = new File(parent, newName);
            if (!file.renameTo(renamed)) {
                return "";
            }
            return renamed.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void saveData(DownloadData data) {
        Iterator it = find(DownloadData.class, "tag=?", String.valueOf(data.getTag())).iterator();
        while (it.hasNext()) {
            DownloadData stored = (DownloadData) it.next();
            // Every field is copied, including the tag. The name goes through getName, so the
            // stored name becomes the URL-decoded form.
            stored.set(data);
            stored.save();
        }
    }

    public String getDownloadPerSize() {
        return this.downloadPerSize;
    }

    public String getName() {
        String name = this.name;
        try {
            // Percent-escapes and '+' are decoded, so "my%20clip+1" reads as "my clip 1"; the raw
            // name is returned when UTF-8 is not supported.
            return URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }

    public String getPath() {
        return this.path;
    }

    public int getProgress() {
        return this.progress;
    }

    public String getSavedPath() {
        try {
            // Returns the directory holding the file, or null when the path has no parent part.
            return new File(this.path).getParent();
        } catch (Exception e) {
            e.printStackTrace();
            return "UNKNOWN";
        }
    }

    public double getSpeed() {
        return this.speed;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Code 2 has no label and maps to an empty string; any code outside 0 to 6 gives "UNKNOWN".
     */
    public String getStatusString() {
        switch (status) {
            case 0:
                return "NOT DOWNLOAD";
            case 1:
                return "CONNECTING";
            case 2:
                return "";
            case 3:
                return "DOWNLOADING";
            case 4:
                return "PAUSED";
            case 5:
                return "DOWNLOAD ERROR";
            case 6:
                return "COMPLETE";
            default:
                return "UNKNOWN";
        }
    }

    public String getTag() {
        return this.tag;
    }

    /** Returns the part after "/" of the "downloaded/total" size text. */
    public String getTotalSize() {
        if (TextUtils.isEmpty(this.downloadPerSize)) {
            return "UNKNOWN";
        }
        // For "12MB/40MB" the result is "40MB"; text without a slash, such as "12MB", gives
        // "UNKNOWN".
        String[] split = this.downloadPerSize.split("/");
        return split.length > 1 ? split[1] : "UNKNOWN";
    }

    public String getUrl() {
        return this.url;
    }

    public void set(DownloadData data) {
        this.tag = data.getTag();
        this.name = data.getName();
        this.path = data.getPath();
        this.url = data.getUrl();
        this.progress = data.getProgress();
        this.downloadPerSize = data.getDownloadPerSize();
        this.status = data.getStatus();
        this.speed = data.getSpeed();
    }

    public void setDownloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Builds four "key=value" lines (id, name, path, url) and then the status text from
        // DownloadStatus rather than from getStatusString.
        String idPart = new StringBuilder("" + "id=").append(getId()).append(",\n").toString();
        return new StringBuilder(new StringBuilder(new StringBuilder(new StringBuilder(idPart + "name=").append(getName()).append(",\n").toString() + "path=").append(getPath()).append(",\n").toString() + "url=").append(getUrl()).append(",\n").toString() + "status=").append(DownloadStatus.getStatusText(getStatus())).toString();
    }
}
