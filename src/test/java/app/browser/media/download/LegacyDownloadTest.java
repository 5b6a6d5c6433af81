/*
 * Drives a browser download end to end under Robolectric. A loopback server serves an mp4
 * attachment, and the click listener's granted path is run. The service intent it starts is
 * captured and run by hand, then the database is polled until the row reaches a final status.
 * Finally it checks the row's status text, its progress and the saved file's size.
 */
package app.browser.media.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import app.settings.AppSettings;
import app.web.util.DownloadClickListener;
import com.greendao.orm.table.DownloadData;
import com.lorrenix.app.ui.browser.service.DownloadService;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** The WebView download path, DownloadUtils -> DownloadThread -> DownloadService. */
@RunWith(RobolectricTestRunner.class)
public class LegacyDownloadTest {

    @After
    public void tearDown() {
        // Clears the settings singleton, so the download location set here doesn't carry into
        // other tests.
        AppSettings.instance = null;
    }

    @Test
    public void webViewDownloadIsSavedByTheServiceWithItsRowComplete() throws Exception {
        MockWebServer server = new MockWebServer();
        // 50,000 zero bytes; only the length is checked at the end.
        byte[] body = new byte[50_000];
        // one answer for the header probe, one for the download
        for (int i = 0; i < 2; i++) {
            server.enqueue(new MockResponse().setHeader("Content-Type", "video/mp4")
                    .setHeader("Content-Disposition", "attachment; filename=\"movie.mp4\"")
                    .setBody(new Buffer().write(body)));
        }
        server.start();
        // Marks external storage as mounted, so the download folder under it can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "WebDownloads");
        AppSettings.getInstance().setDownloadLocation(dir.getPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // what the save dialog's Download button hands on once storage is allowed
        new DownloadClickListener(server.url("/get?id=1").toString(), activity, AppSettings.getInstance(),
                "agent", "attachment").onGranted();
        Intent started = null;
        // Polls up to 250 times at 20 ms, about 5 s, idling the main looper each round so posted
        // work runs, until a started service intent appears.
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedService();
        }
        // the host runs the service the app started
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        List<DownloadData> rows = null;
        for (int i = 0; i < 250; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            rows = DownloadData.listAll(DownloadData.class, null);
            // Stops once the single row has status 5 or higher, error or complete, so a failed
            // download ends the wait and fails the asserts below.
            if (rows.size() == 1 && rows.get(0).getStatus() >= 5) break;
        }
        assertEquals("COMPLETE", rows.get(0).getStatusString());
        assertEquals(100, rows.get(0).getProgress());
        // The file name comes from the Content-Disposition header, and its size must equal the
        // whole body.
        assertEquals(body.length, new File(dir, "movie.mp4").length());
        server.shutdown();
    }
}
