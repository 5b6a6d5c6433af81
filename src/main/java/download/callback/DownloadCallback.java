package download.callback;

/**
 * The actions a download row asks of its host: pause, resume, retry and remove, each by id.
 */
public interface DownloadCallback {
    void pauseDownload(int downloadId);

    void resumeDownload(int downloadId);

    void retryDownload(int downloadId);

    void removeDownload(int downloadId);
}
