/*
 * An OkHttp-based Fetch downloader that sets no slice count of its own and gives each request a
 * fixed read buffer.
 */
package app.core.main.data.base.download.engine;

import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

public class AppFileDownloader extends OkHttpDownloader {

    @Override
    public Integer getFileSlicingCount(Downloader.ServerRequest request, long downloaded) {
        // Null asks for no slice count, leaving the split to the library's default.
        return null;
    }

    // 1 MiB buffer for every request
    @Override
    public int getRequestBufferSize(Downloader.ServerRequest request) {
        return 1048576;
    }

    public AppFileDownloader(Downloader.FileDownloaderType type) {
        // The type picks Fetch's sequential or parallel download mode.
        super(type);
    }
}
