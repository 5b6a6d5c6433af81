// Stands in for fetch2's FetchConfiguration (library not served): the settings a Fetch instance is
// built with (context, namespace, concurrent limit, HTTP downloader, notification manager).
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2.exception.FetchException;
import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

public class FetchConfiguration {

    private final Context appContext;
    private final String namespace;
    private final int concurrentLimit;
    private final Downloader httpDownloader;
    private final FetchNotificationManager fetchNotificationManager;

    private FetchConfiguration(Builder builder) {
        appContext = builder.context;
        namespace = builder.namespace;
        concurrentLimit = builder.concurrentLimit;
        httpDownloader = builder.httpDownloader;
        fetchNotificationManager = builder.notificationManager;
    }

    public Context getAppContext() { return appContext; }
    public String getNamespace() { return namespace; }
    public int getConcurrentLimit() { return concurrentLimit; }
    public Downloader getHttpDownloader() { return httpDownloader; }
    public FetchNotificationManager getFetchNotificationManager() { return fetchNotificationManager; }

    public static class Builder {

        private final Context context;
        private String namespace = "LibGlobalFetchLib";
        private int concurrentLimit = 1;
        /**
         * The default downloader here is an OkHttpDownloader, whereas fetch2's builder defaults to
         * its HttpUrlConnectionDownloader.
         */
        private Downloader httpDownloader = new OkHttpDownloader();
        private FetchNotificationManager notificationManager;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace == null || namespace.length() == 0 ? "LibGlobalFetchLib" : namespace;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int downloadConcurrentLimit) {
            if (downloadConcurrentLimit < 0) {
                throw new FetchException("Concurrent limit cannot be less than 0");
            }
            concurrentLimit = downloadConcurrentLimit;
            return this;
        }

        public Builder setHttpDownloader(Downloader downloader) {
            httpDownloader = downloader;
            return this;
        }

        public Builder setNotificationManager(FetchNotificationManager fetchNotificationManager) {
            notificationManager = fetchNotificationManager;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
