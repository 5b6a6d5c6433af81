/*
 * At process start, installs multidex, starts crash reporting, and sets the default
 * pull-to-refresh header and footer creators. It then builds the shared Fetch download manager
 * from the user's settings and starts the clipboard monitor service. The static fields are shared
 * across the whole process. appContext and fetcher are set only once onCreate runs, so
 * applySettings and other callers must run after it. applySettings re-reads the settings later and
 * pushes them into the existing fetcher rather than building a new one.
 */
package com.lorrenix.app;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.download.DownloadNotificationFactory;
import app.download.MediaScanDownloadListener;
import app.download.TranslateBitmapFactory;
import app.download.TranslateEngineFactory;
import app.core.main.data.base.download.engine.AppFileDownloader;
import app.settings.AppSettings;
import app.sugar.SugarApplication;
import android.support.multidex.MultiDex;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2core.Downloader;

import com.crashlytics.android.Crashlytics;
import com.lorrenix.app.clipmonitor.ClipMonitorService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MyApp extends SugarApplication {

    /**
     * Set near the end of onCreate's try block; it stays null if anything there throws first, and
     * applySettings then fails.
     */
    public static Fetch fetcher;

    /**
     * The single-thread executor runs submitted tasks one at a time in submission order, while the
     * cached pool creates threads on demand and reuses idle ones.
     */
    public static final Executor singleThreadExecutor = Executors.newSingleThreadExecutor();
    public static final Executor cachedThreadExecutor = Executors.newCachedThreadPool();
    /**
     * ThreadEnforcer.ANY lets events be posted and handlers registered from any thread, so
     * handlers run on the posting thread.
     */
    public static final Bus dispatcher = new Bus(ThreadEnforcer.ANY);


    /**
     * Derived from the retry-limit setting as index times two (0..4 gives 0, 2, 4, 6, 8); any
     * setting outside 0..4 leaves the current value, which starts at 4.
     */
    public static int maxConnections = 4;

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * Built during construction, before onCreate, and registered with the fetcher once it exists.
     */
    public FetchListener networkMonitor = new MediaScanDownloadListener(this);

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate touches classes that may sit in
        // secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        // The Application itself is stored, not an Activity, so the static reference lives exactly
        // as long as the process.
        appContext = this;
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new TranslateEngineFactory(this));
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new TranslateBitmapFactory(this));
        try {
            int maxConcurrentTasks = 1;
            NetworkType networkType = NetworkType.ALL;

            if (AppSettings.getInstance().isWifiOnly()) {
                networkType = NetworkType.WIFI_ONLY;
            }

            AppFileDownloader fileDownloader = new AppFileDownloader(Downloader.FileDownloaderType.PARALLEL);

            // Setting index to task count: 0→1, 1→2, 2→4, 3→8, 4→16; any other value, negatives
            // included, takes the default label shared with case 2 and gives 4.
            switch (AppSettings.getInstance().getConcurrentLimit()){
                case 0:
                    maxConcurrentTasks = 1;
                    break;
                case 1:
                    maxConcurrentTasks = 2;
                    break;
                case 2:
                default:
                    maxConcurrentTasks = 4;
                    break;
                case 3:
                    maxConcurrentTasks = 8;
                    break;
                case 4:
                    maxConcurrentTasks = 16;
                    break;
            }

            // Setting 3, for example, gives 6; values outside 0..4 match no case and keep the
            // previous maxConnections.
            switch (AppSettings.getInstance().getRetryLimit()){
                case 0:
                    maxConnections = 0;
                    break;
                case 1:
                    maxConnections = 2;
                    break;
                case 2:
                    maxConnections = 4;
                    break;
                case 3:
                    maxConnections = 6;
                    break;
                case 4:
                    maxConnections = 8;
                    break;
            }

            FetchConfiguration.Builder fetchConfigurationBuilder = new FetchConfiguration.Builder(this);

            fetchConfigurationBuilder.setDownloadConcurrentLimit(maxConcurrentTasks);
            fetchConfigurationBuilder.setHttpDownloader(fileDownloader);
            fetchConfigurationBuilder.setNamespace("LorreNix");

            // Attaches a custom notification manager to the download configuration.
            DownloadNotificationFactory downloadNotificationManager = new DownloadNotificationFactory(this, this);
            fetchConfigurationBuilder.setNotificationManager(downloadNotificationManager);

            FetchConfiguration fetchConfiguration = fetchConfigurationBuilder.build();

            // The network type is set on the built instance and applies to all its downloads, not
            // only new ones.
            fetcher = Fetch.Impl.getInstance(fetchConfiguration);
            fetcher.setGlobalNetworkType(networkType);
            fetcher.addListener(networkMonitor);

        } catch (Exception e) {
            // Download setup failures are ignored so the clipboard monitor still starts
        }

        // Reached whether or not download setup succeeded; start returns false without launching
        // when monitoring is off or overlay permission is missing.
        ClipMonitorService.start(this);
    }

    /**
     * Re-reads the wifi-only, concurrency and retry settings and pushes them to the running
     * fetcher. It needs the fetcher built in onCreate, and a null fetcher throws
     * NullPointerException below.
     */
    public static void applySettings(){
        NetworkType networkType = NetworkType.ALL;

        int maxConcurrentTasks;

        if (AppSettings.getInstance().preferences.getBoolean("pref_download_wifi_only", false)) {
            networkType = NetworkType.WIFI_ONLY;
        }

        // Same mapping as in onCreate: setting 0..4 -> 1, 2, 4, 8, 16 tasks, otherwise 4
        int concurrentLimitIndex = AppSettings.getInstance().getConcurrentLimit();
        // Shift gives powers of two: index 3 → 1 << 3 = 8, while 5 or -1 fall back to 4.
        maxConcurrentTasks = concurrentLimitIndex >= 0 && concurrentLimitIndex <= 4 ? 1 << concurrentLimitIndex : 4;

        // Limits are changed on the live fetcher, so queued downloads keep their state.
        fetcher.setDownloadConcurrentLimit(maxConcurrentTasks);
        fetcher.setGlobalNetworkType(networkType);


        switch (AppSettings.getInstance().getRetryLimit()){
            case 0:
                maxConnections = 0;
                break;
            case 1:
                maxConnections = 2;
                break;
            case 2:
                maxConnections = 4;
                break;
            case 3:
                maxConnections = 6;
                break;
            case 4:
                maxConnections = 8;
                break;
        }

    }

    public static void copyToClipboard(Context context, String copiedString){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // "URL" is only the clip's label; the plain-text clip replaces whatever the primary clip
        // held.
        ClipData clip = ClipData.newPlainText("URL", copiedString);
        clipboard.setPrimaryClip(clip);
    }
}
