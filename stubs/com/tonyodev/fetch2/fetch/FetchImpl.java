// Stands in for fetch2's FetchImpl (library not served): the Fetch that does the work. It keeps the
// downloads of one namespace in memory, starts queued ones (oldest first, at most the concurrent
// limit at once, only on an allowed network) on background threads that stream the url into the file
// through the configured Downloader, continuing a paused or failed download from the bytes already
// written with a Range header (a server that ignores it restarts the file). Events go to the listeners
// and the notification manager on the main thread.
package com.tonyodev.fetch2.fetch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.FetchNotificationManager;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.database.DownloadInfo;
import com.tonyodev.fetch2.exception.FetchException;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FetchImpl implements Fetch {

    /**
     * The progress interval is fixed at two seconds here. The library's Fetch reads it from the
     * configuration (setProgressReportingInterval), and two seconds is only its default there.
     */
    private static final long PROGRESS_REPORTING_INTERVAL_MS = 2000L;

    private final Context context;
    private final String namespace;
    private final Downloader downloader;
    private final FetchNotificationManager notificationManager;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "fetch2-download");
        thread.setDaemon(true);
        return thread;
    });
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    private final Object lock = new Object();
    /**
     * Downloads live only in this map, so they are gone when the process ends and a new instance
     * starts empty. The library's Fetch keeps them in its database and reloads them for the
     * namespace.
     */
    private final Map<Integer, DownloadInfo> downloads = new LinkedHashMap<>();
    private final Map<Integer, Job> running = new HashMap<>();
    private final Set<Integer> waitingOnNetwork = new HashSet<>();
    private int concurrentLimit;
    private NetworkType networkType = NetworkType.ALL;

    /** One run of a download; once stopped it writes nothing more and reports nothing. */
    private static class Job {
        final int id;
        boolean stopped;

        Job(int id) {
            this.id = id;
        }
    }

    private interface Event {
        void send(FetchListener listener, Download download);
    }

    public FetchImpl(FetchConfiguration configuration) {
        context = configuration.getAppContext();
        namespace = configuration.getNamespace();
        downloader = configuration.getHttpDownloader();
        notificationManager = configuration.getFetchNotificationManager();
        concurrentLimit = configuration.getConcurrentLimit();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                processQueue();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        DownloadInfo copy = null;
        synchronized (lock) {
            if (!downloads.containsKey(request.id)) {
                DownloadInfo info = new DownloadInfo();
                info.id = request.id;
                info.namespace = namespace;
                info.url = request.url;
                info.file = request.file;
                info.group = request.groupId;
                info.status = Status.QUEUED;
                downloads.put(info.id, info);
                copy = info.copy();
            }
        }
        if (copy == null) {
            if (func2 != null) {
                uiHandler.post(() -> func2.call(Error.REQUEST_ALREADY_EXIST));
            }
            return this;
        }
        fire(copy, FetchListener::onAdded);
        fire(copy, (listener, download) -> listener.onQueued(download, false));
        if (func != null) {
            uiHandler.post(() -> func.call(request));
        }
        processQueue();
        return this;
    }

    @Override
    public Fetch pause(int id) {
        return change(id, Status.PAUSED, FetchListener::onPaused, Status.QUEUED, Status.DOWNLOADING, Status.ADDED);
    }

    @Override
    public Fetch resume(int id) {
        return change(id, Status.QUEUED, FetchListener::onResumed, Status.PAUSED, Status.ADDED);
    }

    @Override
    public Fetch retry(int id) {
        return change(id, Status.QUEUED, (listener, download) -> listener.onQueued(download, false),
                Status.FAILED, Status.CANCELLED);
    }

    @Override
    public Fetch cancel(int id) {
        return change(id, Status.CANCELLED, FetchListener::onCancelled, Status.NONE, Status.QUEUED,
                Status.DOWNLOADING, Status.PAUSED, Status.FAILED, Status.ADDED);
    }

    @Override
    public Fetch remove(int id) {
        return change(id, Status.REMOVED, FetchListener::onRemoved, Status.values());
    }

    @Override
    public Fetch delete(int id) {
        return change(id, Status.DELETED, FetchListener::onDeleted, Status.values());
    }

    /** Stops the download if running and moves it from one of the given statuses to the new one. */
    private Fetch change(int id, Status newStatus, Event event, Status... from) {
        DownloadInfo copy = null;
        synchronized (lock) {
            DownloadInfo info = downloads.get(id);
            if (info != null && Arrays.asList(from).contains(info.status)) {
                stop(id);
                waitingOnNetwork.remove(id);
                info.status = newStatus;
                info.error = Error.NONE;
                info.etaInMilliSeconds = -1L;
                info.downloadedBytesPerSecond = -1L;
                if (newStatus == Status.REMOVED || newStatus == Status.DELETED) {
                    downloads.remove(id);
                }
                copy = info.copy();
            }
        }
        if (copy != null) {
            if (newStatus == Status.DELETED) {
                new File(copy.file).delete();
            }
            fire(copy, event);
        }
        processQueue();
        return this;
    }

    @Override
    public Fetch getDownloadsInGroupWithStatus(int groupId, List<Status> statuses, Func<List<Download>> func) {
        List<Download> result = new ArrayList<>();
        synchronized (lock) {
            for (DownloadInfo info : downloads.values()) {
                if (info.group == groupId && statuses.contains(info.status)) {
                    result.add(info.copy());
                }
            }
        }
        uiHandler.post(() -> func.call(result));
        return this;
    }

    @Override
    public Fetch replaceExtras(int id, com.tonyodev.fetch2core.Extras extras, Func<Download> func, Func<Error> func2) {
        DownloadInfo copy = null;
        synchronized (lock) {
            DownloadInfo info = downloads.get(id);
            if (info != null) {
                info.extras = extras;
                copy = info.copy();
            }
        }
        DownloadInfo result = copy;
        if (result != null && func != null) uiHandler.post(() -> func.call(result));
        if (result == null && func2 != null) uiHandler.post(() -> func2.call(Error.REQUEST_NOT_SUCCESSFUL));
        return this;
    }

    @Override
    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    @Override
    public Fetch setGlobalNetworkType(NetworkType networkType) {
        synchronized (lock) {
            this.networkType = networkType;
        }
        processQueue();
        return this;
    }

    @Override
    public Fetch setDownloadConcurrentLimit(int downloadConcurrentLimit) {
        if (downloadConcurrentLimit < 0) {
            throw new FetchException("Concurrent limit cannot be less than 0");
        }
        synchronized (lock) {
            concurrentLimit = downloadConcurrentLimit;
        }
        processQueue();
        return this;
    }

    /** Delivers an event for a copy of a download to every listener and the notification manager. */
    private void fire(DownloadInfo copy, Event event) {
        uiHandler.post(() -> {
            for (FetchListener listener : listeners) {
                event.send(listener, copy);
            }
            if (notificationManager != null) {
                notificationManager.postNotificationUpdate(copy);
            }
        });
    }

    private boolean isNetworkAllowed() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Only this global setting is checked, because requests here carry no network type of
        // their own, unlike the library's Request.
        return networkType != NetworkType.WIFI_ONLY || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Called with lock held. */
    private void stop(int id) {
        Job job = running.remove(id);
        if (job != null) {
            synchronized (job) {
                job.stopped = true;
            }
        }
    }

    /**
     * Starts queued downloads while fewer than the limit run. Without an allowed network, running
     * downloads go back to the queue and queued ones wait (onWaitingNetwork, once each).
     */
    private void processQueue() {
        List<Job> starts = new ArrayList<>();
        synchronized (lock) {
            boolean networkAllowed = isNetworkAllowed();
            if (!networkAllowed) {
                for (Integer id : new ArrayList<>(running.keySet())) {
                    stop(id);
                    downloads.get(id).status = Status.QUEUED;
                }
            }
            for (DownloadInfo info : downloads.values()) {
                if (info.status != Status.QUEUED || running.containsKey(info.id)) {
                    continue;
                }
                if (!networkAllowed) {
                    if (waitingOnNetwork.add(info.id)) {
                        info.etaInMilliSeconds = -1L;
                        info.downloadedBytesPerSecond = -1L;
                        fire(info.copy(), FetchListener::onWaitingNetwork);
                    }
                } else if (running.size() < concurrentLimit) {
                    waitingOnNetwork.remove(info.id);
                    Job job = new Job(info.id);
                    running.put(info.id, job);
                    starts.add(job);
                }
            }
        }
        for (Job job : starts) {
            executor.execute(() -> download(job));
        }
    }

    private void download(Job job) {
        String url;
        String path;
        long offset;
        synchronized (lock) {
            DownloadInfo info = downloads.get(job.id);
            if (info == null || running.get(job.id) != job) {
                return;
            }
            url = info.url;
            path = info.file;
            offset = info.downloaded > 0 && new File(path).exists() ? new File(path).length() : 0L;
        }
        Map<String, String> headers = new HashMap<>();
        if (offset > 0) {
            headers.put("Range", "bytes=" + offset + "-");
        }
        // Each download here is one sequential request over one connection. getFileSlicingCount
        // and getRequestFileDownloaderType are never asked, whereas the library's Fetch splits the
        // file into slices fetched in parallel when the downloader reports PARALLEL.
        Downloader.ServerRequest request = new Downloader.ServerRequest(job.id, url, headers, path);
        Downloader.Response response = null;
        long downloaded = 0L;
        try {
            response = downloader.execute(request);
            if (!response.isSuccessful || response.byteStream == null) {
                finish(job, downloaded, response.code == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL, null);
                return;
            }
            boolean append = offset > 0 && response.code == 206;
            downloaded = append ? offset : 0L;
            long total = response.contentLength < 0 ? -1L : downloaded + response.contentLength;
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            byte[] buffer = new byte[downloader.getRequestBufferSize(request)];
            try (InputStream input = response.byteStream; OutputStream output = new FileOutputStream(file, append)) {
                if (!report(job, downloaded, total, -1L, -1L, true)) {
                    return;
                }
                long markTime = System.nanoTime();
                long markBytes = downloaded;
                int read;
                while ((read = input.read(buffer)) != -1) {
                    synchronized (job) {
                        if (job.stopped) {
                            return;
                        }
                        output.write(buffer, 0, read);
                    }
                    downloaded += read;
                    long elapsedMs = (System.nanoTime() - markTime) / 1000000L;
                    if (elapsedMs >= PROGRESS_REPORTING_INTERVAL_MS) {
                        long bytesPerSecond = (downloaded - markBytes) * 1000L / elapsedMs;
                        long eta = total > 0 && bytesPerSecond > 0 ? (total - downloaded) * 1000L / bytesPerSecond : -1L;
                        if (!report(job, downloaded, total, eta, bytesPerSecond, false)) {
                            return;
                        }
                        markTime = System.nanoTime();
                        markBytes = downloaded;
                    }
                }
            }
            finish(job, downloaded, null, null);
        } catch (UnknownHostException e) {
            finish(job, downloaded, Error.UNKNOWN_HOST, e);
        } catch (SocketTimeoutException e) {
            finish(job, downloaded, Error.CONNECTION_TIMED_OUT, e);
        } catch (FileNotFoundException e) {
            finish(job, downloaded, Error.FILE_NOT_CREATED, e);
        } catch (IOException e) {
            finish(job, downloaded, Error.UNKNOWN_IO_ERROR, e);
        } catch (RuntimeException e) {
            finish(job, downloaded, Error.UNKNOWN, e);
        } finally {
            if (response != null) {
                downloader.disconnect(response);
            }
        }
    }

    /** Records progress (and the start) of a running job; false once the job has been stopped. */
    private boolean report(Job job, long downloaded, long total, long eta, long bytesPerSecond, boolean started) {
        DownloadInfo copy;
        synchronized (lock) {
            if (running.get(job.id) != job) {
                return false;
            }
            DownloadInfo info = downloads.get(job.id);
            info.downloaded = downloaded;
            info.total = total;
            info.etaInMilliSeconds = eta;
            info.downloadedBytesPerSecond = bytesPerSecond;
            if (started) {
                info.status = Status.DOWNLOADING;
            }
            copy = info.copy();
        }
        if (started) {
            // An empty block list and a total of one block are passed for every download. The
            // library passes the download's actual blocks and their count.
            fire(copy, (listener, download) ->
                    listener.onStarted(download, Collections.<DownloadBlock>emptyList(), 1));
        } else {
            fire(copy, (listener, download) ->
                    listener.onProgress(download, eta, bytesPerSecond));
        }
        return true;
    }

    /**
     * Ends a job: completed, or failed with the error. A failure while no allowed network is up puts
     * the download back in the queue to wait for one.
     */
    private void finish(Job job, long downloaded, Error error, Throwable throwable) {
        DownloadInfo copy;
        synchronized (lock) {
            if (running.get(job.id) != job) {
                return;
            }
            running.remove(job.id);
            DownloadInfo info = downloads.get(job.id);
            info.etaInMilliSeconds = -1L;
            info.downloadedBytesPerSecond = -1L;
            if (downloaded > 0) {
                info.downloaded = downloaded;
            }
            if (error == null) {
                info.status = Status.COMPLETED;
                info.total = downloaded;
            } else if (!isNetworkAllowed()) {
                info.status = Status.QUEUED;
            } else {
                info.status = Status.FAILED;
                info.error = error;
            }
            copy = info.copy();
        }
        if (copy.status == Status.COMPLETED) {
            fire(copy, FetchListener::onCompleted);
        } else if (copy.status == Status.FAILED) {
            fire(copy, (listener, download) -> listener.onError(download, error, throwable));
        }
        processQueue();
    }
}
