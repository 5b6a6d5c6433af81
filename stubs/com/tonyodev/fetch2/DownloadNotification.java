// Stands in for fetch2's DownloadNotification (library not served): what a download's notification
// shows, filled from the download by DefaultFetchNotificationManager.
package com.tonyodev.fetch2;

public class DownloadNotification {

    public Status status = Status.NONE;
    public int progress = -1;
    public int notificationId = -1;
    public int groupId = -1;
    public long etaInMilliSeconds = -1L;
    public long downloadedBytesPerSecond = -1L;
    public long total = -1L;
    public long downloaded = -1L;
    public String namespace = "";
    public String title = "";

    public Status getStatus() { return status; }
    public int getProgress() { return progress; }
    public int getGroupId() { return groupId; }
    public String getTitle() { return title; }
    public boolean getProgressIndeterminate() { return progress == -1; }
    public boolean isDownloading() { return status == Status.DOWNLOADING; }
    public boolean isPaused() { return status == Status.PAUSED; }
    public boolean isQueued() { return status == Status.QUEUED; }
    public boolean isFailed() { return status == Status.FAILED; }
    public boolean isCompleted() { return status == Status.COMPLETED; }

    /**
     * Only three actions exist here. fetch2's ActionType also has delete, retry and the actions on
     * all downloads.
     */
    public enum ActionType {
        PAUSE,
        RESUME,
        CANCEL
    }
}
