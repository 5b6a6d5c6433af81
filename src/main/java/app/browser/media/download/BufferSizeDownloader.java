package app.browser.media.download;

import c.r.b.c_2;
import c.r.c.a_2;

public class BufferSizeDownloader extends a_2 {

    @Override
    public Integer a(c_2.ServerRequest request, long downloaded) {
        // null for every request, whatever has been downloaded
        return null;
    }

    // 1 MiB buffer for every request
    @Override
    public int a(c_2.ServerRequest request) {
        // 1048576 = 1024 × 1024 bytes
        return 1048576;
    }

    public BufferSizeDownloader(c_2.FileDownloaderType type) {
        super(type);
    }
}
