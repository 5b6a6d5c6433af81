package com.lorrenix.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.welcome.SplashActivity;
import com.lorrenix.app.ui.welcome.WelcomeActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ads.AdManager;
import app.cache.CacheManager;
import localserver.LocalServers;

/**
 * Support for the start and feed tests: the video API stand-in on loopback, a remote-config store
 * (stubs/firestore-store.json with its apiUrl pointed at that server and a page size of 4), and the
 * app's start followed screen by screen as a person would.
 */
public final class FeedRun {

    public static final int PAGE = 4;
    private static HttpServer videoApi;

    private FeedRun() {
    }

    public static synchronized String apiUrl() throws IOException {
        if (videoApi == null) {
            videoApi = new LocalServers("stubs/video-catalogue.json", "stubs/words.txt").startVideoApi(0);
        }
        return "http://127.0.0.1:" + videoApi.getAddress().getPort() + "/";
    }

    /**
     * A fresh app state for a test: the app's static caches are dropped (they outlive the
     * application Robolectric makes per test), storage permission is held, and the store is the
     * sample one with the given fields of the "update" config replaced.
     */
    public static void reset(String updateFields) throws IOException {
        CacheManager.prefs = null;
        CacheManager.urlCache = null;
        CacheManager.adCache = null;
        CacheManager.channelCache = null;
        CacheManager.trendingCache = null;
        CacheManager.dbConfig = null;
        CacheManager.suggestionCache = null;
        AdManager.bannerAds.clear();
        AdManager.interstitialAds.clear();
        AdManager.nativeAds.clear();
        MainActivity.startOnSecondTab = false;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Gson gson = new Gson();
        JsonObject store = gson.fromJson(new String(Files.readAllBytes(new File("stubs/firestore-store.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
        JsonObject update = store.getAsJsonObject("d_root").getAsJsonObject("update");
        JsonObject config = gson.fromJson(update.get("d").getAsString(), JsonObject.class);
        config.addProperty("apiUrl", apiUrl());
        config.addProperty("loadLimit", PAGE);
        JsonObject changes = gson.fromJson(updateFields, JsonObject.class);
        changes.keySet().forEach(k -> config.add(k, changes.get(k)));
        update.addProperty("d", gson.toJson(config));
        File file = File.createTempFile("firestore-store", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), gson.toJson(store).getBytes(StandardCharsets.UTF_8));
        System.setProperty("firestore.store", file.getPath());
    }

    /**
     * Runs the main looper while the servers answer, until the condition holds or 10 s pass, then
     * once more for the layout pass that shows it.
     */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Scrolls a list to its end as a finger would, from the top (a list already at its end stays). */
    public static void scrollToEnd(NestedScrollView scroll) {
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    /** Opens a video row's menu; the list of its items as the popup shows them. */
    public static ListView menuOf(View row) {
        row.findViewById(R.id.imageMenu).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) popup.getContentView();
    }

    public static String title(ListView menu, int index) {
        return ((MenuItem) menu.getAdapter().getItem(index)).getTitle().toString();
    }

    public static void choose(ListView menu, int index) {
        menu.performItemClick(menu.getAdapter().getView(index, null, menu), index, index);
    }

    /** The screen that the given one opened: checks its class, then starts it. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Launcher -> splash -> (welcome, skipped, on a first launch) -> main screen. */
    public static MainActivity startToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(splash).peekNextStartedActivity();
        Activity from = splash;
        if (next.getComponent().getClassName().equals(WelcomeActivity.class.getName())) {
            WelcomeActivity welcome = follow(splash, WelcomeActivity.class);
            welcome.findViewById(R.id.layoutSkip).performClick();
            from = welcome;
        }
        MainActivity main = follow(from, MainActivity.class);
        idle();
        return main;
    }
}
