/*
 * Exercises the app's Fetch download manager under Robolectric against a loopback MockWebServer.
 * Each test enqueues a request the way the app does, then polls group 0 through the manager's own
 * query until the expected Status appears. The cases cover completion with its notification and
 * media-scan broadcast, the notification's Pause, Resume and Cancel actions, retry counts on
 * server errors, and the concurrency and Wi-Fi-only settings. Every wait idles the main looper, so
 * callbacks posted there run.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.browser.media.RequestCallback;
import app.settings.AppSettings;
import com.lorrenix.app.MyApp;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import download.storage.FileNames;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The download manager MyApp sets up, fed the requests of the app's enqueue path from a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * JUnit builds a fresh instance for each test, so each test gets its own server, which
     * tearDown shuts down.
     */
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Resets the settings singleton, so the next test builds it again.
        AppSettings.instance = null;
    }

    /**
     * Checks the condition before the first sleep, so a condition that already holds returns at
     * once; otherwise it polls every 20 ms and throws AssertionError after the deadline.
     */
    public static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * MediaSniffer.enqueueDownload stops at the hidden group id (DecodedStrings); this is its request
     * without it, in group 0, handed to the manager as it hands it.
     */
    private static void enqueue(String url, String name) {
        // The tests expect the result at the download directory under the given name plus ".mp4".
        MyApp.fetcher.enqueue(new Request(url, FileNames.buildFilePath(name, "mp4", true)), RequestCallback.INSTANCE, null);
    }

    /** The status of the i-th download of group 0, as the Downloads tab asks for its group. */
    private static Status statusOf(int i) {
        // A one-element array lets the lambda hand its result out; the callback fills it when the
        // looper is idled below.
        Object[] result = new Object[1];
        MyApp.fetcher.getDownloadsInGroupWithStatus(0, Arrays.asList(Status.values()),
                downloads -> result[0] = downloads);
        shadowOf(Looper.getMainLooper()).idle();
        List<?> downloads = (List<?>) result[0];
        // Null while fewer than i + 1 downloads exist, so a wait on a status just keeps polling.
        return downloads.size() > i ? ((Download) downloads.get(i)).getStatus() : null;
    }

    private Notification notification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Only the first notification is checked; null when none is showing.
        return all.isEmpty() ? null : all.get(0);
    }

    private static MockResponse body(int size) {
        return new MockResponse().setBody(new Buffer().write(new byte[size]));
    }

    private static MockResponse slow(int size) {
        // Sends 4096 bytes every 100 ms, so 60,000 bytes take about 1.5 s, long enough to press a
        // notification action while the download runs.
        return body(size).throttleBody(4096, 100, TimeUnit.MILLISECONDS);
    }

    private String url(String path) throws Exception {
        return server.url(path).toString();
    }

    @Test
    public void enqueuedFileCompletesWithNotificationAndMediaScan() throws Exception {
        server.enqueue(body(100_000));
        enqueue(url("/v.mp4"), "clip one");
        waitFor(() -> statusOf(0) == Status.COMPLETED, 10000);
        assertEquals(100_000, new File(FileNames.getDownloadDirectory(), "clip one.mp4").length());
        // The title is the file name with its extension.
        assertEquals("clip one.mp4", notification().extras.getString(Notification.EXTRA_TITLE));
        // The last broadcast must be the scan request for the finished file's path.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(new File(FileNames.getDownloadDirectory(), "clip one.mp4").getPath(), scan.getData().getPath());
    }

    @Test
    public void notificationPauseThenResumeCompletesTheFile() throws Exception {
        server.enqueue(slow(60_000));
        // The slow response is the one Pause interrupts; this one answers the request made after
        // Resume.
        server.enqueue(body(60_000));
        enqueue(url("/p.mp4"), "paused");
        waitFor(() -> notification() != null && notification().actions != null, 5000);
        // Action 0 toggles: Pause while downloading, Resume once paused.
        assertEquals("Pause", notification().actions[0].title.toString());
        notification().actions[0].actionIntent.send();
        waitFor(() -> statusOf(0) == Status.PAUSED, 5000);
        assertEquals("Resume", notification().actions[0].title.toString());
        notification().actions[0].actionIntent.send();
        waitFor(() -> statusOf(0) == Status.COMPLETED, 10000);
        assertEquals(60_000, new File(FileNames.getDownloadDirectory(), "paused.mp4").length());
    }

    @Test
    public void notificationCancelStopsTheDownloadAndClearsIt() throws Exception {
        server.enqueue(slow(60_000));
        enqueue(url("/c.mp4"), "cancelled");
        waitFor(() -> notification() != null && notification().actions != null, 5000);
        // Action 1 is Cancel; afterwards the notification is gone, so notification() returns null.
        assertEquals("Cancel", notification().actions[1].title.toString());
        notification().actions[1].actionIntent.send();
        waitFor(() -> statusOf(0) == Status.CANCELLED, 5000);
        assertNull(notification());
    }

    @Test
    public void failingUrlIsRetriedUpToTheRetrySetting() throws Exception {
        // Every request gets a 500, however many are made.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500);
            }
        });
        // setting 1 = two retries
        AppSettings.getInstance().preferences.edit().putString("pref_download_retry_limit", "1").commit();
        MyApp.applySettings();
        enqueue(url("/bad.mp4"), "bad");
        // One first attempt plus two retries makes 3 requests.
        waitFor(() -> server.getRequestCount() >= 3, 10000);
        // The extra half second gives any further retry time to arrive, so the exact count of 3
        // below shows retries stop at the limit.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Status.FAILED, statusOf(0));
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void concurrencyAndWifiOnlySettingsReachTheManager() throws Exception {
        server.enqueue(slow(40_000));
        server.enqueue(slow(40_000));
        SharedPreferences prefs = AppSettings.getInstance().preferences;
        // setting 0 = one download at a time
        prefs.edit().putString("pref_download_concurrent_limit", "0").putBoolean("pref_download_wifi_only", true).commit();
        MyApp.applySettings();
        enqueue(url("/a.mp4"), "a");
        enqueue(url("/b.mp4"), "b");
        // With Wi-Fi-only on and no Wi-Fi yet, no request may reach the server in this window.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // the host's network is mobile data
        assertEquals(0, server.getRequestCount());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Switches the active network to connected Wi-Fi and broadcasts the change, so the manager
        // checks its network rule again.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // With one download at a time, the first starts while the second must stay queued.
        waitFor(() -> statusOf(0) == Status.DOWNLOADING, 5000);
        assertEquals(Status.QUEUED, statusOf(1));
        // 15 s covers both throttled 40,000-byte bodies in turn, about 1 s each at 4096 bytes per
        // 100 ms.
        waitFor(() -> statusOf(1) == Status.COMPLETED, 15000);
    }
}
