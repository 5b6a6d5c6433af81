// Stands in for fetch2's Request (library not served): a url to download into a file, in a group.
// Its id is made from url and file, so the same pair is one download.
package com.tonyodev.fetch2;

public class Request {

    public final String url;
    public final String file;
    public final int id;
    public int groupId;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
        this.id = url.hashCode() * 31 + file.hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public int getId() {
        return id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
