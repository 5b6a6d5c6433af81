package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.concurrent.TimeUnit;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import app.settings.AppSettings;

import app.browser.media.MediaSniffer;
import com.lorrenix.app.MyApp;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

import download.storage.FileNames;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        AppSettings.instance = null;
    }

    static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void enqueuedFileCompletesWithNotificationAndMediaScan() throws Exception {
        byte[] body = new byte[100_000];
        Arrays.fill(body, (byte) 7);
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        MediaSniffer.enqueueDownload(server.url("/v.mp4").toString(), "clip one", "mp4", true);
        File file = new File(FileNames.getDownloadDirectory(), "clip one.mp4");
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())), 10000);
        assertEquals(body.length, file.length());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        assertEquals("clip one.mp4", all.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    private List<Download> downloads() throws InterruptedException {
        List<Download>[] out = new List[1];
        MyApp.fetcher.getDownloadsInGroupWithStatus(ResourceIds.idHash, Arrays.asList(Status.values()), r -> out[0] = r);
        waitFor(() -> out[0] != null, 2000);
        return out[0];
    }

    private Status statusOf(int i) throws InterruptedException {
        List<Download> d = downloads();
        return d.size() > i ? d.get(i).getStatus() : null;
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    private static MockResponse slow(int size) {
        byte[] body = new byte[size];
        return new MockResponse().setBody(new Buffer().write(body)).throttleBody(4096, 100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void notificationPauseThenResumeCompletesTheFile() throws Exception {
        server.enqueue(slow(60_000));
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[60_000])));
        MediaSniffer.enqueueDownload(server.url("/p.mp4").toString(), "paused", "mp4", true);
        waitFor(() -> notification() != null && notification().actions != null, 5000);
        assertEquals("Pause", notification().actions[0].title.toString());
        notification().actions[0].actionIntent.send();
        waitFor(() -> { try { return statusOf(0) == Status.PAUSED; } catch (InterruptedException e) { throw new RuntimeException(e); } }, 5000);
        assertEquals("Resume", notification().actions[0].title.toString());
        notification().actions[0].actionIntent.send();
        waitFor(() -> { try { return statusOf(0) == Status.COMPLETED; } catch (InterruptedException e) { throw new RuntimeException(e); } }, 10000);
        assertEquals(60_000, new File(FileNames.getDownloadDirectory(), "paused.mp4").length());
    }

    @Test
    public void failingUrlIsRetriedUpToTheRetrySetting() throws Exception {
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest r) { return new MockResponse().setResponseCode(500); }
        });
        AppSettings.getInstance().preferences.edit().putString("pref_download_retry_limit", "1").commit();
        MyApp.applySettings();
        MediaSniffer.enqueueDownload(server.url("/bad.mp4").toString(), "bad", "mp4", true);
        waitFor(() -> server.getRequestCount() >= 3, 10000);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Status.FAILED, statusOf(0));
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void concurrencyAndWifiOnlySettingsReachTheManager() throws Exception {
        for (int i = 0; i < 2; i++) server.enqueue(slow(20_000));
        SharedPreferences prefs = AppSettings.getInstance().preferences;
        prefs.edit().putString("pref_download_concurrent_limit", "0").putBoolean("pref_download_wifi_only", true).commit();
        MyApp.applySettings();
        MediaSniffer.enqueueDownload(server.url("/a.mp4").toString(), "a", "mp4", true);
        MediaSniffer.enqueueDownload(server.url("/b.mp4").toString(), "b", "mp4", true);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.getRequestCount());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> { try { return statusOf(0) == Status.DOWNLOADING; } catch (InterruptedException e) { throw new RuntimeException(e); } }, 5000);
        assertEquals(Status.QUEUED, statusOf(1));
        waitFor(() -> { try { return statusOf(1) == Status.COMPLETED; } catch (InterruptedException e) { throw new RuntimeException(e); } }, 15000);
    }
}
