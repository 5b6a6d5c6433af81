// Stands in for fetch2core's Downloader (library not served): the HTTP client the fetch2 stand-in
// downloads through. execute opens one GET (with the request's headers, e.g. Range) and hands back
// the status and body stream; disconnect closes it; the buffer size is read once per download.
package com.tonyodev.fetch2core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public interface Downloader {

    Response execute(ServerRequest request) throws IOException;

    void disconnect(Response response);

    int getRequestBufferSize(ServerRequest request);

    Integer getFileSlicingCount(ServerRequest request, long contentLength);

    FileDownloaderType getRequestFileDownloaderType(ServerRequest request);

    enum FileDownloaderType {
        SEQUENTIAL,
        PARALLEL
    }

    class ServerRequest {

        public final int id;
        public final String url;
        public final Map<String, String> headers;
        public final String file;

        public ServerRequest(int id, String url, Map<String, String> headers, String file) {
            this.id = id;
            this.url = url;
            this.headers = headers;
            this.file = file;
        }
    }

    class Response {

        public final int code;
        public final boolean isSuccessful;
        public final long contentLength;
        public final InputStream byteStream;
        public final ServerRequest request;

        public Response(int code, boolean isSuccessful, long contentLength, InputStream byteStream,
                        ServerRequest request) {
            this.code = code;
            this.isSuccessful = isSuccessful;
            this.contentLength = contentLength;
            this.byteStream = byteStream;
            this.request = request;
        }
    }
}
