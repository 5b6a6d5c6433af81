// Stands in for fetch2's DownloadInfo (library not served): the in-memory record of one download that
// the fetch2 stand-in keeps and hands out (as copies) to listeners and queries.
package com.tonyodev.fetch2.database;

import android.net.Uri;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Extras;
import com.tonyodev.fetch2core.FetchCoreUtils;

import java.util.Collections;

/**
 * Holds only the fields this Download interface exposes, whereas fetch2's DownloadInfo also stores
 * request settings such as headers, priority and network type.
 */
public class DownloadInfo implements Download, Cloneable {

    public int id;
    public String namespace = "";
    public String url = "";
    public String file = "";
    public int group;
    public Status status = Status.NONE;
    public Error error = Error.NONE;
    public long downloaded;
    public long total = -1L;
    public long created = System.currentTimeMillis();
    public Extras extras = new Extras(Collections.<String, String>emptyMap());
    public long etaInMilliSeconds = -1L;
    public long downloadedBytesPerSecond = -1L;

    @Override public int getId() { return id; }
    @Override public String getNamespace() { return namespace; }
    @Override public String getUrl() { return url; }
    @Override public String getFile() { return file; }
    @Override public int getGroup() { return group; }
    @Override public Status getStatus() { return status; }
    @Override public Error getError() { return error; }
    @Override public long getDownloaded() { return downloaded; }
    @Override public long getTotal() { return total; }
    @Override public long getCreated() { return created; }
    @Override public Extras getExtras() { return extras; }
    @Override public long getEtaInMilliSeconds() { return etaInMilliSeconds; }
    @Override public long getDownloadedBytesPerSecond() { return downloadedBytesPerSecond; }

    @Override
    public int getProgress() {
        if (total < 1) {
            return -1;
        }
        if (downloaded >= total) {
            return 100;
        }
        return (int) (downloaded * 100 / total);
    }

    @Override
    public Uri getFileUri() {
        return FetchCoreUtils.getFileUri(file);
    }

    @Override
    public DownloadInfo copy() {
        try {
            return (DownloadInfo) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
