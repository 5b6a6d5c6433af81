/*
 * Exercises BrowserActivity and its tabs under Robolectric. Every test opens the screen through
 * start, which completes the startup by hand. After that, steps that reach the sniffer throw
 * NullPointerException, and tests wrap just those steps in assertThrows while checking what
 * happened before the throw. Tests drive the screen through its views, through the WebView
 * shadow's clients and through posts on MyApp.dispatcher, and they read tabs back from TabState.
 * Work on other threads is awaited with waitFor, which alternates real sleeps with idling the
 * paused main looper.
 */
package com.lorrenix.app.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.bookmark.anim.BookmarkAnimationView;
import app.browser.dialog.DownloadDialog;
import app.browser.nightmode.BrowserTab;
import app.browser.nightmode.TabLoadTask;
import app.browser.nightmode.TabManager;
import app.browser.nightmode.TabState;
import app.browser.tab.OpenFlags;
import app.browser.tab.OpenRequest;
import app.cache.CacheManager;
import app.settings.AppSettings;
import app.ui.browser.controller.BrowserUiController;
import app.web.util.AdBlocker;
import browser.player.FullscreenContainer;
import browser.player.VideoController;
import browser.webview.ScrollWebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.anthonycr.bonsai.Schedulers;
import com.greendao.orm.bmodel.BrowserMediaModel;
import com.greendao.orm.table.Bookmark;
import com.greendao.orm.table.DownloadData;
import com.greendao.orm.table.History;
import com.lorrenix.app.MyApp;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.bookmark.BookmarkActivity;
import com.lorrenix.app.ui.browser.service.DownloadService;
import com.lorrenix.app.ui.browser.tab_switch.KTabSwitcher;
import com.lorrenix.app.ui.browser.tab_switch.TabGallery;
import com.lorrenix.app.ui.browser.view.KAddressBar;
import com.lorrenix.app.ui.browser.view.MovableFloatingActionButton;
import com.lorrenix.app.ui.history.HistoryActivity;
import com.lorrenix.app.ui.main.VideoBookmarkSiteActivity;
import com.lorrenix.app.ui.main.filemanager.FMActivity;
import com.lorrenix.app.ui.main.settings.SettingsActivity;
import com.lorrenix.app.ui.search.SearchActivity;
import com.lorrenix.app.ui.welcome.SplashActivity;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The browser as the app starts it. Its onCreate stops in MediaSniffer's constructor, which reads
 * hidden strings (StringDecoder.decode(169)); each test checks that stop, then does what the rest
 * of initializeBrowser does (restore the tabs, listen on the bus) and drives the screen from there.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /**
     * Recreated by each open and kept, so tests can drive later lifecycle steps such as pause and
     * newIntent.
     */
    private ActivityController<BrowserActivity> controller;
    /**
     * Set in start after the expected setup failure. tearDown uses it to unregister the bus
     * subscriber.
     */
    private BrowserActivity activity;

    @After
    public void tearDown() {
        // activity is null when a test failed before start set it. The dispatcher is static, so a
        // subscriber left registered would receive later tests' posts.
        if (activity != null) {
            MyApp.dispatcher.unregister(activity.busSubscriber);
        }
    }

    @Test
    public void textSharedToTheAppOpensInATab() {
        // Points the remote config at the store file before the splash screen starts.
        System.setProperty("firestore.store", "stubs/firestore-store.json");
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "http://example.com/shared");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, share).setup().get();
        Intent next = null;
        // The same polling as the start runner uses: up to 20 steps of 500 ms, answering a
        // permission request and then waiting on.
        for (int i = 0; i < 20 && next == null; i++) {
            idle(500);
            next = shadowOf(splash).getNextStartedActivity();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                // A zero-filled result array means every permission is granted, since
                // PERMISSION_GRANTED is 0.
                splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                next = null;
            }
        }
        // The shared text must lead the splash screen to the browser. That intent is opened
        // unchanged, so its extras reach the tab restore.
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());

        open(next);

        TabState tabs = activity.tabManager;
        assertEquals(1, tabs.countTabs(false));
        BrowserTab tab = tabs.getCurrent();
        assertEquals("http://example.com/shared", tab.getUrl());
        // The current tab's WebView is the frame's first child, and the home grid is hidden once a
        // page is open.
        assertSame(tab.webView, activity.viewHolder.browserFrame.getChildAt(0));
        assertEquals(View.GONE, activity.viewHolder.homeScreenLayout.getVisibility());
        assertEquals("1", tabCount());
    }

    @Test
    public void queryOpensTheSearchAndBackReturnsToIt() {
        open(BrowserActivity.newBrowserIntent(RuntimeEnvironment.getApplication(), "cute cats", null));
        BrowserTab tab = activity.tabManager.getCurrent();
        // A query without a URL becomes a search URL with the words joined by plus signs: cute
        // cats gives q=cute+cats.
        assertEquals("http://www.google.com/search?q=cute+cats", tab.getUrl());

        activity.loadUrl("http://example.com/cats");
        assertEquals("http://example.com/cats", tab.getUrl());
        // the pages the engine would have loaded, newest first
        shadowOf(tab.webView).pushEntryToHistory("http://www.google.com/search?q=cute+cats");
        shadowOf(tab.webView).pushEntryToHistory("http://example.com/cats");
        // Back with history goes back in the WebView instead of finishing. The shadow counts the
        // goBack call, and the tab's URL follows the shadow's history.
        activity.onBackPressed();
        assertEquals(1, shadowOf(tab.webView).getGoBackInvocations());
        assertEquals("http://www.google.com/search?q=cute+cats", tab.getUrl());
        assertFalse(activity.isFinishing());

        // a link viewed from another app comes to the browser, which opens it once, in a new tab
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/dogs"));
        // The manifest must route VIEW intents for http links to this activity.
        ResolveInfo handler = activity.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(BrowserActivity.class.getName(), handler.activityInfo.name);
        // A new intent on the running screen adds a second tab rather than replacing the first.
        controller.newIntent(view);
        assertEquals(2, activity.tabManager.countTabs(false));
        assertEquals("http://example.com/dogs", activity.tabManager.getCurrent().getUrl());
    }

    @Test
    public void linkMenuOpensNormalAndIncognitoTabs() {
        open(BrowserActivity.newBrowserIntent(RuntimeEnvironment.getApplication(), null, "http://example.com/"));
        BrowserTab first = activity.tabManager.getCurrent();

        // Link menu positions used here: 0 opens a new tab, 1 opens an incognito tab, 2 copies the
        // link.
        longPressLink(first, "http://example.com/next", 0);
        TabState tabs = activity.tabManager;
        assertEquals(2, tabs.countTabs(false));
        assertEquals("http://example.com/next", tabs.getCurrent().getUrl());
        assertEquals("2", tabCount());

        longPressLink(tabs.getCurrent(), "http://example.com/private", 1);
        assertEquals(2, tabs.countTabs(false));
        // countTabs(true) counts only incognito tabs, so the two normal tabs are unchanged.
        assertEquals(1, tabs.countTabs(true));
        BrowserTab incognito = tabs.getCurrent();
        assertTrue(incognito.incognito);
        assertEquals("http://example.com/private", incognito.getUrl());
        assertTrue(activity.isIncognito());
        // The counter shows the tab count of the current mode: 1 in incognito, even with two
        // normal tabs open.
        assertEquals("1", tabCount());
        assertSame(incognito.webView, activity.viewHolder.browserFrame.getChildAt(0));

        longPressLink(incognito, "http://example.com/copied", 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://example.com/copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying opens no tab, so the total stays at three.
        assertEquals(3, tabs.countTabs(false) + tabs.countTabs(true));

        // a page's popup window gets a new, empty tab; showing it resets the missing sniffer
        Message popup = Message.obtain(new Handler(Looper.getMainLooper()));
        // onCreateWindow expects a Message whose obj is a WebViewTransport. The new tab is added
        // before the exception, as the counts that follow show.
        popup.obj = incognito.webView.new WebViewTransport();
        assertThrows(NullPointerException.class, () -> shadowOf(incognito.webView).getWebChromeClient()
                .onCreateWindow(incognito.webView, false, true, popup));
        // The popup tab is incognito like its opener and has an empty URL.
        assertEquals(2, tabs.countTabs(true));
        assertEquals("", tabs.getCurrent().getUrl());

        // a page opened in the background joins the list without being shown
        BrowserTab shown = tabs.getCurrent();
        // A BACKGROUND request adds a tab but leaves the current tab as it was.
        MyApp.dispatcher.post(new OpenRequest("http://example.com/later", OpenRequest.Location.BACKGROUND));
        assertEquals(3, tabs.countTabs(true));
        assertSame(shown, tabs.getCurrent());
    }

    @Test
    public void tabsSavedOnLeavingComeBackInTheNextBrowser() {
        // Saving tabs when the screen is left depends on this preference.
        AppSettings.getInstance().preferences.edit().putBoolean("pref_preload_websites", true).commit();
        open(BrowserActivity.newBrowserIntent(RuntimeEnvironment.getApplication(), null, "http://example.com/one"));
        MyApp.dispatcher.post(new OpenRequest("http://example.com/two"));
        // The write is not done by the time pause returns, so the test waits for the file to
        // appear.
        controller.pause();
        File saved = new File(activity.getFilesDir(), TabState.SAVED_TABS);
        waitFor(saved::exists);
        // The first screen is unregistered before the second open, so only the new screen handles
        // posts.
        MyApp.dispatcher.unregister(activity.busSubscriber);

        // With no URL the restore reads the saved file. The last tab becomes current again, and
        // the file is deleted after it is read.
        open(BrowserActivity.newBrowserIntent(RuntimeEnvironment.getApplication(), null, null));
        TabState tabs = activity.tabManager;
        assertEquals(2, tabs.countTabs(false));
        assertEquals("http://example.com/one", tabs.getTab(0, false).getUrl());
        assertEquals("http://example.com/two", tabs.getTab(1, false).getUrl());
        assertSame(tabs.getTab(1, false), tabs.getCurrent());
        assertFalse(saved.exists());
    }

    @Test
    public void tabSwitcherSelectsClosesAndAddsTabs() {
        open(BrowserActivity.newBrowserIntent(RuntimeEnvironment.getApplication(), null, "http://example.com/a"));
        MyApp.dispatcher.post(new OpenRequest("http://example.com/b"));
        TabState tabs = activity.tabManager;
        BrowserTab a = tabs.getTab(0, false);
        BrowserTab b = tabs.getTab(1, false);
        assertSame(b, tabs.getCurrent());

        // select: tap the card of the first tab
        TabGallery gallery = showSwitcher();
        assertEquals(2, gallery.visibleTabs.size());
        // pointOn finds a pixel of card 0 that no front card covers, so the tap selects it rather
        // than closing another card.
        tap(gallery, pointOn(gallery, 0, false));
        idle(1000);
        assertSame(a, tabs.getCurrent());
        assertEquals(View.GONE, activity.viewHolder.tabSwitcher.getVisibility());
        assertSame(a.webView, activity.viewHolder.browserFrame.getChildAt(0));

        // close: tap the close mark of the current card; the other tab takes its place
        gallery = showSwitcher();
        tap(gallery, pointOn(gallery, 0, true));
        idle(1000);
        assertEquals(1, tabs.countTabs(false));
        assertSame(b, tabs.getCurrent());
        // Closing a tab releases its WebView and nulls the field.
        assertNull(a.webView);
        assertSame(b.webView, activity.viewHolder.browserFrame.getChildAt(0));
        assertEquals("1", tabCount());

        // add: the "+" bar opens an empty tab; showing it resets the sniffer, which is missing
        KTabSwitcher switcher = activity.viewHolder.tabSwitcher;
        // The new tab is added before the click throws, so it is counted and current.
        assertThrows(NullPointerException.class, () -> switcher.tabSwitchView.performClick());
        assertEquals(2, tabs.countTabs(false));
        assertSame(tabs.getTab(1, false), tabs.getCurrent());
    }

    @Test
    public void addressBarShowsTheTitleAndTheStarTogglesTheBookmark() {
        open(BrowserActivity.newBrowserIntent(RuntimeEnvironment.getApplication(), null, "http://example.com/cats"));
        BrowserTab tab = activity.tabManager.getCurrent();
        KAddressBar bar = activity.viewHolder.addressBar;
        // Before a title arrives, the bar shows the untitled string.
        assertEquals(activity.getString(R.string.browser_untitled), bar.searchBar.getText().toString());

        // the title goes to the bar; the page-finished scan after it needs the sniffer
        assertThrows(NullPointerException.class, () -> receiveTitle(tab, "Cute cats"));
        // The title reaches the bar before the exception, and the prefix icon is hidden.
        assertEquals("Cute cats", bar.searchBar.getText().toString());
        assertEquals(View.GONE, bar.prefixIcon.getVisibility());

        bar.bookmarkButton.performClick();
        assertTrue(Bookmark.isContained("http://example.com/cats"));
        idle(500);
        // After a bookmark is added the star's icon changes to remove. idle(500) lets the popup's
        // animation run to its end.
        assertEquals(R.drawable.ic_browser_bookmark_remove, shadowOf(bar.bookmarkButton.getDrawable()).getCreatedFromResId());
        // the star flies into the bar and the popup closes
        PopupWindow popup = activity.viewHolder.bookmarkPopup;
        assertTrue(popup.getContentView() instanceof BookmarkAnimationView);
        assertFalse(popup.isShowing());
        // A second tap removes the bookmark and brings back the add icon.
        bar.bookmarkButton.performClick();
        assertFalse(Bookmark.isContained("http://example.com/cats"));
        assertEquals(R.drawable.ic_browser_bookmark_add, shadowOf(bar.bookmarkButton.getDrawable()).getCreatedFromResId());

        // Tapping the bar opens search with the current URL as the query.
        bar.searchBar.performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("http://example.com/cats", search.getStringExtra("query"));
    }

    @Test
    public void menuAndDownloadsButtonOpenTheirScreens() {
        open(BrowserActivity.newBrowserIntent(RuntimeEnvironment.getApplication(), null, "http://example.com/"));
        // Menu positions used here: 0 bookmarks, 1 history, 4 settings; 2 turns the dark theme on
        // and 3 then turns it off.
        pickMenuItem(1);
        assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        pickMenuItem(0);
        assertEquals(BookmarkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        pickMenuItem(4);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        pickMenuItem(2);
        assertTrue(CacheManager.isDarkTheme());
        pickMenuItem(3);
        assertFalse(CacheManager.isDarkTheme());

        activity.viewHolder.addressBar.downloadsButton.performClick();
        assertEquals(FMActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyIsRecordedOutsideIncognitoWhileKept() throws Exception {
        // Three visits: a normal one, an incognito one, and a normal one after the keep-history
        // preference is turned off. Only the first is recorded.
        open(BrowserActivity.newBrowserIntent(RuntimeEnvironment.getApplication(), null, "http://example.com/kept"));
        assertThrows(NullPointerException.class, () -> receiveTitle(activity.tabManager.getCurrent(), "Kept"));
        MyApp.dispatcher.post(new OpenRequest("http://example.com/private", OpenRequest.Location.INCOGNITO));
        assertThrows(NullPointerException.class, () -> receiveTitle(activity.tabManager.getCurrent(), "Private"));
        MyApp.dispatcher.post(new OpenRequest("http://example.com/off"));
        AppSettings.getInstance().preferences.edit().putBoolean("pref_keep_browsing_history", false).commit();
        assertThrows(NullPointerException.class, () -> receiveTitle(activity.tabManager.getCurrent(), "Off"));

        // the visits are written in order on the app's single-thread executor
        CountDownLatch written = new CountDownLatch(1);
        // The test relies on the executor running tasks in order. Once the latch task has run, the
        // writes queued before it have finished.
        MyApp.singleThreadExecutor.execute(written::countDown);
        assertTrue(written.await(5, TimeUnit.SECONDS));
        List<String> urls = new ArrayList<>();
        for (History h : History.getAll()) {
            urls.add(h.getUrl() + " " + h.getName());
        }
        assertEquals(Arrays.asList("http://example.com/kept Kept"), urls);
    }

    @Test
    public void downloadDialogHandsTheChosenVideoOnAndStopsAtTheHiddenGroupId() {
        open(BrowserActivity.newBrowserIntent(RuntimeEnvironment.getApplication(), null, "http://example.com/watch"));
        ArrayList<BrowserMediaModel> videos = new ArrayList<>();
        videos.add(new BrowserMediaModel("clip", "http://example.com/clip-360.mp4", "360p", "mp4", 11, "example.com", true));
        videos.add(new BrowserMediaModel("clip", "http://example.com/clip-720.mp4", "720p", "mp4", 11, "example.com", true));
        // the sniffer's finding lights the download button; tapping it reads the missing sniffer
        MyApp.dispatcher.post(new OpenFlags(true, false));
        MovableFloatingActionButton button = activity.viewHolder.downloadButton;
        assertTrue(button.isEnabled());
        assertThrows(NullPointerException.class, button::performClick);
        // what the tap shows for the media the sniffer found
        activity.showMediaList(videos, new ArrayList<BrowserMediaModel>(), "Page title", 0);
        idle(100);
        BottomSheetDialog dialog = DownloadDialog.dialog;
        assertTrue(dialog.isShowing());
        TextView name = dialog.findViewById(R.id.textName);
        assertEquals("Page title", name.getText().toString());

        RecyclerView list = dialog.findViewById(R.id.recyclerVideo);
        // Picking the second row makes index 1 the choice. The file name field is prefilled with
        // the page title.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        EditText input = dialog.findViewById(R.id.inputFileName);
        assertEquals("Page title", input.getText().toString());
        input.setText("my clip");
        // the choice goes to BrowserActivity.enqueueDownload, which stops at the hidden group id
        View download = dialog.findViewById(R.id.buttonDownload);
        // The dialog closes and stores the file name, the choice and the index in DownloadDialog's
        // statics before the LinkageError.
        assertThrows(LinkageError.class, download::performClick);
        assertFalse(dialog.isShowing());
        assertEquals("my clip", DownloadDialog.fileName);
        assertTrue(DownloadDialog.videoSelected);
        assertEquals(1, DownloadDialog.selectedIndex);
    }

    @Test
    public void adBlockHostsFromTheAssetsBlockRequestsWhileOn() {
        open(BrowserActivity.newBrowserIntent(RuntimeEnvironment.getApplication(), null, "http://example.com/"));
        BrowserTab tab = activity.tabManager.getCurrent();
        WebViewClient client = shadowOf(tab.webView).getWebViewClient();
        // The first call is not blocked. The host list from the assets is then awaited, because it
        // fills in the background.
        assertNull(client.shouldInterceptRequest(tab.webView, request("http://example.com/")));
        waitFor(() -> !AdBlocker.blockHosts.isEmpty());
        // A blocked request gets a non-null text/plain response instead of null; a request that is
        // let through gets null.
        assertBlocked(client.shouldInterceptRequest(tab.webView, request("https://www.doubleclick.net/ad.js")));
        assertBlocked(client.shouldInterceptRequest(tab.webView, request("http://cdn.example.org/pagead/x.js")));
        assertBlocked(client.shouldInterceptRequest(tab.webView, request("http://img.ads.example/banner.png")));
        assertNull(client.shouldInterceptRequest(tab.webView, request("http://example.com/video.mp4")));

        // Turning the preference off stops blocking at once, with the same client and no reload.
        AppSettings.getInstance().preferences.edit().putBoolean("pref_ad_block", false).commit();
        assertNull(client.shouldInterceptRequest(tab.webView, request("https://www.doubleclick.net/ad.js")));
    }

    @Test
    public void fullscreenVideoSwipesLocksAndLeavesWithBack() {
        open(BrowserActivity.newBrowserIntent(RuntimeEnvironment.getApplication(), null, "http://example.com/video"));
        BrowserTab tab = activity.tabManager.getCurrent();
        final boolean[] hidden = {false};
        View video = new View(activity);
        // onShowCustomView puts the view in a FullscreenContainer on the decor view and hides the
        // WebView. The callback records when the view is released again.
        shadowOf(tab.webView).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        idle(100);
        FullscreenContainer container = activity.fullscreenContainer;
        // The container is attached to the window's decor view, above all of the activity's
        // content.
        assertSame(activity.getWindow().getDecorView(), container.getParent());
        assertSame(video, container.getChildAt(0));
        VideoController controller = container.controller;
        assertNotNull(controller.guideView);
        assertEquals(View.INVISIBLE, tab.webView.getVisibility());

        // an upward swipe on the right third turns the music volume up and removes the guide
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at 0, so any rise shows the swipe worked. x = 0.9 of the width lies in
        // the right third.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        swipeUp(controller, 0.9f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
        assertNull(controller.guideView);

        // while locked, back stays in fullscreen
        controller.lockButton.performClick();
        assertTrue(controller.locked);
        pressBack();
        assertSame(container, activity.fullscreenContainer);
        // Unlocking lets the next back leave fullscreen, which detaches the container and shows
        // the WebView again.
        controller.lockButton.performClick();
        pressBack();
        assertNull(activity.fullscreenContainer);
        assertNull(container.getParent());
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, tab.webView.getVisibility());
    }

    @Test
    public void webViewDownloadIsSavedThroughTheSaveDialogAndTheService() throws Exception {
        MockWebServer server = new MockWebServer();
        // Every request gets a PDF attachment named report.pdf with the 9-byte body pdf bytes,
        // matching the content length passed to the listener below.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "application/pdf")
                        .setHeader("Content-Disposition", "attachment; filename=\"report.pdf\"")
                        .setBody("pdf bytes");
            }
        });
        server.start();
        // The download path needs mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            open(BrowserActivity.newBrowserIntent(RuntimeEnvironment.getApplication(), null, "http://example.com/docs"));
            BrowserTab tab = activity.tabManager.getCurrent();
            String url = server.url("/get?id=7").toString();
            // Calls the tab's DownloadListener as the WebView would for a link with this
            // disposition and type.
            shadowOf(tab.webView).getDownloadListener().onDownloadStart(url, "test agent",
                    "attachment; filename=\"report.pdf\"", "application/pdf", 9);

            // storage is asked for; the person allows it
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
            // Lets the permission result post the save confirmation dialog.
            idle(100);

            // "Save to ..." is confirmed
            MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(confirm.getContentView().getText().toString().startsWith("Save to"));
            confirm.getActionButton(DialogAction.POSITIVE).performClick();

            final Intent[] started = {null};
            // The first started service is kept in the array, because getNextStartedService
            // consumes its entry and a later poll would return null.
            waitFor(() -> started[0] != null
                    || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
            Intent service = started[0];
            assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
            // Robolectric records the start but does not run the service, so it is built and given
            // a start command here.
            Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);

            File file = new File(AppSettings.getInstance().getDownloadLocation(), "report.pdf");
            waitFor(() -> !DownloadData.getCompleted().isEmpty());
            DownloadData data = DownloadData.getCompleted().get(0);
            assertEquals(6, data.getStatus());
            assertEquals(file.getPath(), data.getPath());
            assertEquals("pdf bytes", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        } finally {
            // The server is shut down even when an assertion fails.
            server.shutdown();
        }
    }

    @Test
    public void homeGridShowsWithNoPageAndItsTilesOpen() {
        // no URL: the restore opens an empty tab, and showing it resets the missing sniffer
        controller = Robolectric.buildActivity(BrowserActivity.class, BrowserActivity.newBrowserIntent(RuntimeEnvironment.getApplication(), null, null));
        // start runs inside assertThrows, because with no URL the restore ends in a
        // NullPointerException after activity has been set.
        assertThrows(NullPointerException.class, () -> start(controller));
        assertEquals(1, activity.tabManager.countTabs(false));
        BrowserUiController ui = activity.viewHolder;
        assertEquals(View.VISIBLE, ui.homeScreenLayout.getVisibility());

        // the grid holds the suggested sites and the "more" tile; a site tile loads its page
        assertTrue(ui.urlList.get(ui.urlList.size() - 1).isMore());
        // The last tile is More and opens the site list. The first tile is a site and loads into
        // the current tab, which hides the grid.
        ui.homeScreenSites.findViewHolderForAdapterPosition(ui.urlList.size() - 1).itemView.performClick();
        assertEquals(VideoBookmarkSiteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String site = ui.urlList.get(0).getUrl();
        ui.homeScreenSites.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(site, activity.tabManager.getCurrent().getUrl());
        assertEquals(View.GONE, ui.homeScreenLayout.getVisibility());
    }

    @Test
    public void pageSettingsComeFromThePreferences() {
        // Set before open, because the tab reads them when its WebView is set up: text size 4
        // gives zoom 150, agent 2 gives a desktop Linux string, and doNotTrack adds DNT: 1 to the
        // extra headers.
        AppSettings.getInstance().preferences.edit()
                .putBoolean("java", false)
                .putBoolean("pref_block_network_image", true)
                .putString("pref_text_size", "4")
                .putInt("agentchoose", 2)
                .putBoolean("doNotTrack", true)
                .putBoolean("pref_cookie", false)
                .commit();
        open(BrowserActivity.newBrowserIntent(RuntimeEnvironment.getApplication(), null, "http://example.com/"));
        BrowserTab tab = activity.tabManager.getCurrent();
        WebSettings settings = tab.webView.getSettings();
        // JavaScript follows the java preference, which is false here.
        assertFalse(settings.getJavaScriptEnabled());
        assertTrue(settings.getBlockNetworkImage());
        assertEquals(150, settings.getTextZoom());
        assertTrue(settings.getUserAgentString().contains("X11; Linux x86_64"));
        assertEquals("1", tab.extraHeaders.get("DNT"));
        assertTrue(settings.getDomStorageEnabled());
        // the cookie policy is applied on the worker when the screen resumes
        waitFor(() -> !CookieManager.getInstance().acceptCookie());

        // an incognito tab keeps no storage and opens no windows
        MyApp.dispatcher.post(new OpenRequest("http://example.com/private", OpenRequest.Location.INCOGNITO));
        WebSettings incognito = activity.tabManager.getCurrent().webView.getSettings();
        // Incognito tabs turn off DOM storage and caching even though the normal tab keeps DOM
        // storage on.
        assertFalse(incognito.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, incognito.getCacheMode());
        assertFalse(incognito.supportMultipleWindows());
    }

    // --- helpers ---

    /** Starts the browser; onCreate stops in the sniffer, the rest of its start is done here. */
    private void open(Intent intent) {
        // Kept in the field so tests can pause the screen or send it new intents later.
        controller = Robolectric.buildActivity(BrowserActivity.class, intent);
        start(controller);
    }

    /** Creates the browser (which stops in the sniffer) and does the rest of its start. */
    private void start(ActivityController<BrowserActivity> controller) {
        // setup chains create, start, postCreate, resume and visible. The throw comes inside
        // create, so only part of create has run when activity is read.
        StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class, controller::setup);
        StackTraceElement caller = callerOfDecode(stop);
        assertEquals("app.browser.media.MediaSniffer", caller.getClassName());
        assertEquals("<init>", caller.getMethodName());
        activity = controller.get();
        // A null historyRecorder confirms that onCreate stopped before that field was set.
        assertNull(activity.historyRecorder);

        // what initializeBrowser does after the sniffer: listen on the bus, restore the tabs
        TabManager tabController = activity.tabController;
        MyApp.dispatcher.register(activity.busSubscriber);
        // restore reads the intent, and its result is delivered on the main scheduler to
        // TabLoadTask, which opens the tabs.
        tabController.tabModel.restore(activity, activity.getIntent(), tabController.incognito)
                .subscribeOn(Schedulers.main())
                .subscribe(new TabLoadTask(tabController));
        activity.setIntent(null);
        // Runs the rest of the lifecycle by hand, then idles briefly so posted work runs.
        controller.start().postCreate(null).resume().visible();
        idle(100);
    }

    /**
     * Returns the frame just above the first StringDecoder frame, that is, its caller. The loop
     * stops one short of the end so a caller always exists, and it fails when StringDecoder never
     * appears.
     */
    private static StackTraceElement callerOfDecode(Throwable t) {
        StackTraceElement[] trace = t.getStackTrace();
        for (int i = 0; i < trace.length - 1; i++) {
            if (trace[i].getClassName().equals("app.text.StringDecoder")) {
                return trace[i + 1];
            }
        }
        throw new AssertionError("not stopped in StringDecoder", t);
    }

    private String tabCount() {
        // The switcher button's text is the tab count of the current mode.
        return activity.viewHolder.toolbar.multiWindowButton.textView.getText().toString();
    }

    /** Long-presses a link in the tab and picks the menu item at position. */
    private void longPressLink(BrowserTab tab, String url, int position) {
        // dispatchUrl acts as a long-press on a link. The menu that opens is the tab's
        // downloadHelper dialog, whose rows are clicked by adapter position.
        ScrollWebView.dispatchUrl(tab.webView, url);
        idle(100);
        RecyclerView list = tab.downloadHelper.dialog.getRecyclerView();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    /**
     * Idles 1000 ms so the switcher's opening animation ends before the gallery is read.
     */
    private TabGallery showSwitcher() {
        activity.viewHolder.toolbar.multiWindowButton.button.performClick();
        idle(1000);
        KTabSwitcher switcher = activity.viewHolder.tabSwitcher;
        assertEquals(View.VISIBLE, switcher.getVisibility());
        assertNotNull(switcher.gallery);
        return switcher.gallery;
    }

    /** A point of the gallery on card index (its close mark when close). */
    private static float[] pointOn(TabGallery gallery, int index, boolean close) {
        // Scans the area above centerY in 2 px steps, row by row from the top. For a card it needs
        // a point that no front card's close mark covers; for a close mark it takes any point that
        // findFrontTabAt maps to the index.
        for (int y = 0; y < gallery.centerY; y += 2) {
            for (int x = 0; x < gallery.getWidth(); x += 2) {
                int hit = close ? gallery.findFrontTabAt(x, y) : gallery.findTabAt(x, y);
                if (hit == index && (close || gallery.findFrontTabAt(x, y) == -1)) {
                    return new float[]{x, y};
                }
            }
        }
        throw new AssertionError("card " + index + " not on screen");
    }

    private static void tap(View view, float[] at) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    private static void receiveTitle(BrowserTab tab, String title) {
        shadowOf(tab.webView).getWebChromeClient().onReceivedTitle(tab.webView, title);
    }

    /** Opens the toolbar menu and picks the item at position. */
    private void pickMenuItem(int position) {
        activity.viewHolder.toolbar.menuButton.performClick();
        idle(100);
        // The menu is a PopupWindow, so its ListView is searched for inside the content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = findListView(popup.getContentView());
        // performItemClick is what a tap on the row calls, so the menu's item listener runs.
        items.performItemClick(items.getChildAt(position), position, items.getItemIdAtPosition(position));
        idle(100);
    }

    /**
     * A depth-first search that returns the first ListView found, or null when there is none.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findListView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A GET for a sub-resource with no headers and no gesture, which is enough for
     * shouldInterceptRequest.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    private static void assertBlocked(WebResourceResponse response) {
        assertNotNull(response);
        assertEquals("text/plain", response.getMimeType());
    }

    private static void swipeUp(View view, float xFraction) {
        // Moves from 80% to 30% of the height at x = width × fraction, in two moves 20 ms apart.
        // For a view 1000 px high that is 800 to 700 to 300.
        float x = view.getWidth() * xFraction;
        float h = view.getHeight();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.8f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, h * 0.7f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, h * 0.3f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, h * 0.3f, 0));
    }

    private void pressBack() {
        // Both key events are sent, because a press on its own does not complete the back action.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
    }

    /** Waits for work on the app's background threads, running the main looper meanwhile. */
    private static void waitFor(BooleanSupplier done) {
        // Up to 250 rounds of a 20 ms real sleep and a 10 ms looper idle, about five seconds,
        // before the final assertion fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs everything that falls due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}


