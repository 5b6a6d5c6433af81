/*
 * Checks the clipboard monitor in three places: the settings switch that stops and starts
 * ClipMonitorService, a running service reacting to a copied link, and the notification broadcast
 * that opens a link in the browser. setUp clears two static singletons before each test. Service
 * starts and stops are read back from the application's shadow, one entry per call and oldest
 * first.
 */
package com.lorrenix.app.clipmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.preference.SwitchPreferenceCompat;

import app.clipboard.ClipFloatWindow;
import app.settings.AppSettings;
import app.settings.dialog.SettingsFragment;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.BrowserActivity;
import com.lorrenix.app.ui.main.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ClipMonitorServiceTest {

    private Application app;

    @Before
    public void setUp() {
        // singletons of an earlier test's application are not this one's
        AppSettings.instance = null;
        ClipFloatWindow.activeReceiver = null;
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void settingsSwitchStopsAndStartsTheMonitor() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchPreferenceCompat monitor = (SwitchPreferenceCompat) ((SettingsFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.frameContainer)).findPreference("pref_clip_monitor");
        // Turning the switch off stops the service. Afterwards start returns false even with
        // overlays allowed, so start takes the switch's state into account.
        monitor.setChecked(false);
        assertEquals(ClipMonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ShadowSettings.setCanDrawOverlays(true);
        assertFalse(ClipMonitorService.start(app));

        // switched on without the overlay permission: the permission screen is asked for first
        ShadowSettings.setCanDrawOverlays(false);
        monitor.setChecked(true);
        // The overlay settings screen is started for a result. No service start is recorded until
        // that result comes back.
        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertNull(shadowOf(app).getNextStartedService());
        ShadowSettings.setCanDrawOverlays(true);
        // The permission is granted before the result is delivered, so the result handler sees it
        // and starts the service.
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(ClipMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void copiedUrlReachesTheDownloadCheck() {
        ShadowSettings.setCanDrawOverlays(true);
        ClipMonitorService.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        // Runs create and a start command so the service goes to the foreground and listens on the
        // clipboard, which the notification check confirms.
        ClipMonitorService service = Robolectric.buildService(ClipMonitorService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // plain text stops at the URL check
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "not a link"));
        try {
            // Setting a link-shaped clip is expected to throw out of the clipboard listener,
            // synchronously. Reaching the next line means the link never got to the handler.
            clipboard.setPrimaryClip(ClipData.newPlainText("URL", "https://video.example/clip.mp4"));
            throw new AssertionError("the link did not reach ClipMonitor");
        } catch (LinkageError e) {
            // ClipMonitor classifies the link with HttpGetter, whose strings are hidden: its class
            // initialiser (StringDecoder.decode(93) on) fails, the first time or any later time.
            assertEquals("handleClip", e.getStackTrace()[0].getMethodName());
            // On the first attempt the message names HttpGetter. On a later attempt the error may
            // instead have a cause, and initialiserFailed looks for HttpGetter's static
            // initializer in that cause's stack trace.
            assertTrue(String.valueOf(e.getMessage()).contains("HttpGetter") || initialiserFailed(e.getCause()));
        }
    }

    /**
     * True when any frame of the cause is HttpGetter's static initializer, <clinit>.
     */
    private static boolean initialiserFailed(Throwable cause) {
        for (StackTraceElement el : cause.getStackTrace()) {
            if (el.getClassName().endsWith("HttpGetter") && el.getMethodName().equals("<clinit>")) return true;
        }
        return false;
    }

    @Test
    public void notificationClickOpensTheLinkOnce() {
        // An earlier window is created first. The single browser start asserted at the end shows
        // one click opens one link, not one per window created.
        new ClipFloatWindow("earlier https://old.example/a.mp4");
        ClipFloatWindow window = new ClipFloatWindow("watch https://video.example/clip.mp4 now");
        // The window keeps only the URL cut out of the surrounding text.
        assertEquals("https://video.example/clip.mp4", window.clipText);
        app.sendBroadcast(new Intent("ACTION_NOX_CLIP_NOTIFICATION_CLICK").putExtra("EXTRA_URL", window.clipText));
        // The broadcast is delivered on the main looper, so the looper is idled before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://video.example/clip.mp4", browser.getStringExtra("url"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
