// Stands in for fetch2okhttp's OkHttpDownloader (library not served): the fetch2 Downloader over
// OkHttp 3. Each execute is one GET call; its okhttp3 response is kept until disconnect closes it.
package com.tonyodev.fetch2okhttp;

import com.tonyodev.fetch2core.Downloader;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public class OkHttpDownloader implements Downloader {

    protected final OkHttpClient client;
    private final FileDownloaderType fileDownloaderType;
    private final Map<Response, okhttp3.Response> connections =
            Collections.synchronizedMap(new HashMap<Response, okhttp3.Response>());

    public OkHttpDownloader() {
        this(null, FileDownloaderType.SEQUENTIAL);
    }

    public OkHttpDownloader(FileDownloaderType fileDownloaderType) {
        this(null, fileDownloaderType);
    }

    public OkHttpDownloader(OkHttpClient okHttpClient, FileDownloaderType fileDownloaderType) {
        this.client = okHttpClient != null ? okHttpClient : new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        this.fileDownloaderType = fileDownloaderType;
    }

    @Override
    public Response execute(ServerRequest request) throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        okhttp3.Response okHttpResponse = client.newCall(builder.build()).execute();
        ResponseBody body = okHttpResponse.body();
        Response response = new Response(okHttpResponse.code(), okHttpResponse.isSuccessful(),
                body == null ? -1L : body.contentLength(), body == null ? null : body.byteStream(), request);
        connections.put(response, okHttpResponse);
        return response;
    }

    @Override
    public void disconnect(Response response) {
        okhttp3.Response okHttpResponse = connections.remove(response);
        if (okHttpResponse != null) {
            okHttpResponse.close();
        }
    }

    @Override
    public int getRequestBufferSize(ServerRequest request) {
        return 8192;
    }

    @Override
    public Integer getFileSlicingCount(ServerRequest request, long contentLength) {
        return null;
    }

    @Override
    public FileDownloaderType getRequestFileDownloaderType(ServerRequest request) {
        return fileDownloaderType;
    }
}
