/*
 * Robolectric tests for the app's start: the application's shared objects, the splash screen's
 * permission request and routing, how the remote config is applied or left out, and the welcome
 * pager. Each test begins from FeedRun.reset with an empty JSON object. FeedRun.idleUntil and
 * FeedRun.follow wait for the next started screen and check that it is the expected class.
 */
package com.lorrenix.app.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.MyApp;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.BrowserActivity;
import com.lorrenix.app.ui.main.FeedRun;
import com.lorrenix.app.ui.main.MainActivity;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import app.cache.CacheManager;
import app.network.DailymotionApi;
import app.ui.welcome.StoragePermissions;

/** The app's start, the splash screen's routing and the welcome pages. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        FeedRun.reset("{}");
    }

    @Test
    public void appStartSetsUpDatabaseDownloadsAndBus() {
        // The application stores itself and a fetcher in MyApp's statics while it starts.
        assertSame(RuntimeEnvironment.getApplication(), MyApp.appContext);
        assertNotNull(MyApp.fetcher);
        new Bookmark("A video", "http://example.org/v").save();
        // Reading back one saved bookmark shows the database is usable straight after start.
        assertEquals(1, Bookmark.getAll(0L).size());
        List<String> got = new ArrayList<>();
        // An anonymous Otto subscriber for String events. Otto delivers on the posting thread, so
        // the event is in the list as soon as post returns.
        Object subscriber = new Object() {
            @Subscribe
            public void on(String event) {
                got.add(event);
            }
        };
        MyApp.dispatcher.register(subscriber);
        MyApp.dispatcher.post("event");
        assertEquals(1, got.size());
        // no overlay permission here: the clipboard monitor does not start
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void firstLaunchAsksStorageThenWelcomesAndLaterLaunchesOpenMain() throws Exception {
        // With storage denied, the splash asks for it with request code 1.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(StoragePermissions.PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(splash).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // The started intent for the permission dialog is consumed here so that the later peek
        // finds the next screen instead.
        Shadows.shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // new int[2] holds two zeros, which is PERMISSION_GRANTED for each of the two requested
        // permissions.
        splash.onRequestPermissionsResult(1, request.requestedPermissions, new int[2]);
        FeedRun.idleUntil(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);

        FeedRun.follow(splash, WelcomeActivity.class);
        assertTrue(splash.isFinishing());
        // the remote config: the feed's API and the ad slots
        assertEquals(FeedRun.apiUrl(), DailymotionApi.BASE_URL);
        assertEquals(FeedRun.PAGE, CacheManager.getDbConfig().getLoadLimit());
        assertNotNull(AdManager.interstitialAds.get("general"));
        assertNotNull(AdManager.bannerAds.get("main"));

        // The second launch skips the welcome pages and opens MainActivity.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        FeedRun.idleUntil(() -> Shadows.shadowOf(again).peekNextStartedActivity() != null);
        FeedRun.follow(again, MainActivity.class);
    }

    @Test
    public void sharedTextOpensTheBrowserWithTheTextAsItsQuery() {
        // A plain-text share goes straight to the browser, with the shared text as its "query"
        // extra.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "funny cats");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, share).setup().get();
        FeedRun.idleUntil(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Intent browser = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("funny cats", browser.getStringExtra("query"));
    }

    @Test
    public void withoutRemoteConfigTheSplashStillRoutes() throws Exception {
        // Saved so the test can show that a missing config value leaves the API address unchanged.
        String api = DailymotionApi.BASE_URL;
        // an update config without its field
        Path store = Paths.get(System.getProperty("firestore.store"));
        JsonObject root = new Gson().fromJson(new String(Files.readAllBytes(store), StandardCharsets.UTF_8), JsonObject.class);
        root.getAsJsonObject("d_root").getAsJsonObject("update").remove("d");
        Files.write(store, new Gson().toJson(root).getBytes(StandardCharsets.UTF_8));
        SplashActivity withoutField = Robolectric.buildActivity(SplashActivity.class).setup().get();
        FeedRun.idleUntil(() -> Shadows.shadowOf(withoutField).peekNextStartedActivity() != null);
        FeedRun.follow(withoutField, WelcomeActivity.class);
        assertEquals(api, DailymotionApi.BASE_URL);

        // no config at all
        System.setProperty("firestore.store", "no-such-store.json");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        FeedRun.idleUntil(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        // This second launch in the test reaches MainActivity, and the API address is still the
        // saved one.
        FeedRun.follow(splash, MainActivity.class);
        assertEquals(api, DailymotionApi.BASE_URL);
    }

    @Test
    public void welcomeHasFourPagesAndSkipOrEnjoyOpensMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The pager has four pages, numbered 0 to 3.
        assertEquals(4, welcome.viewPager.getAdapter().getCount());
        welcome.viewPager.setCurrentItem(2);
        // On page 2 the skip text is white and the page indicator is still shown.
        assertEquals(welcome.getResources().getColor(R.color.colorWhite), welcome.skipText.getCurrentTextColor());
        assertEquals(View.VISIBLE, welcome.indicator.getVisibility());
        welcome.viewPager.setCurrentItem(3);
        // The indicator is hidden on the last page (3), once the posted work has run.
        FeedRun.idle();
        assertEquals(View.GONE, welcome.indicator.getVisibility());
        // The "Enjoy" view on the last page opens MainActivity and finishes the welcome screen;
        // tapping skip from the first page does the same.
        welcome.viewPager.findViewById(R.id.textEnjoy).performClick();
        FeedRun.follow(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());

        WelcomeActivity skipped = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        skipped.skipLayout.performClick();
        FeedRun.follow(skipped, MainActivity.class);
    }
}
