/*
 * Runs the in-app web browser screen: it reads a search query or URL from the launching intent,
 * restores tabs, and passes WebView callbacks (page start and finish, title, progress, popups,
 * full-screen video) to the UI controller and the media sniffer. TabState (tabManager) holds the
 * tab list and the current tab, TabManager (tabController) selects and opens tabs and keeps the
 * incognito flag, and BrowserUiController (viewHolder) owns the views. All three are created in
 * initializeBrowser, which onCreate calls after handleIntent, so every other method must run after
 * onCreate. onResume registers the connectivity receiver and onPause unregisters it. Full-screen
 * video is shown by attaching a FullscreenContainer to the window's decor view in
 * onShowCustomViewOrientation, and onHideCustomView removes it.
 */
package com.lorrenix.app.ui.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.anthonycr.bonsai.Completable;
import com.anthonycr.bonsai.Schedulers;
import com.anthonycr.grant.PermissionsManager;
import app.download.DecodedStrings;
import app.ads.AdManager;
import app.ads.BannerAd;
import app.ui.base.BaseAdActivity;
import app.cache.CacheManager;
import app.browser.callback.BrowserChromeListener;
import app.browser.dialog.DialogSizer;
import app.browser.dialog.DownloadDialog;
import app.browser.media.MediaSniffer;
import download.storage.FileNames;
import browser.tabs.TabController;
import browser.player.FullscreenContainer;
import browser.player.VideoController;
import app.settings.AppSettings;
import app.network2.NetworkChangeReceiver;
import app.web.util.UrlUtils;
import app.web.util.Utils;
import app.browser.nightmode.BrowserTab;
import app.browser.nightmode.FloatingPanel;
import app.browser.nightmode.IntentUrlHandler;
import app.browser.nightmode.PageEvents;
import app.browser.nightmode.TabLoadTask;
import app.browser.nightmode.TabManager;
import app.browser.nightmode.TabState;
import app.ui.browser.controller.BrowserBookmarkListener;
import app.ui.browser.controller.BrowserEventHandler;
import app.ui.browser.controller.BrowserUiController;
import app.ui.browser.controller.CookiePolicyConfigurator;
import app.ui.browser.controller.DownloadMediaListener;
import app.ui.browser.controller.HistoryVisitTask;
import c.m.a.h.g.RatingDialog;
import c.m.a.h.g.RatingPrefs;
import app.media.util.FormatUtils;
import app.media.util.ListUtils;

import com.greendao.orm.bmodel.BrowserMediaModel;
import com.lorrenix.app.MyApp;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.main.MainActivity;
import com.tonyodev.fetch2.Request;

import java.io.File;
import java.util.ArrayList;

public class BrowserActivity extends BaseAdActivity implements TabController, BrowserChromeListener {

    private static final ViewGroup.LayoutParams COVER_SCREEN_PARAMS = new ViewGroup.LayoutParams (
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
    );

    /**
     * Tab list and current tab; null until initializeBrowser runs.
     */
    public TabState tabManager;
    /**
     * Selects, opens and activates tabs and carries the incognito flag that isIncognito reads.
     */
    public TabManager  tabController;
    /**
     * Full-screen view handed over by WebChromeClient. It is non-null only while that view is
     * shown, and onShowCustomViewOrientation uses it to refuse a second one.
     */
    public View customView;
    /**
     * Callback that tells WebView the custom view was dismissed; it is set to null once it has
     * been called.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Container attached to the decor view while a custom view is shown; set back to null in
     * onHideCustomView.
     */
    public FullscreenContainer fullscreenContainer;
    public static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams (
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
    );
    /**
     * Requested orientation from before full screen; onHideCustomView restores it.
     */
    public int savedOrientation;
    /**
     * Set only when the custom view is, or has as focused child, a VideoView, so playback can be
     * stopped on hide and its completion can end full screen.
     */
    public VideoView fullscreenVideo;
    /**
     * Whether the home screen layout was visible before full screen, so onHideCustomView can
     * restore it.
     */
    public boolean toolbarWasVisible;


    /**
     * Filled by handleIntent; onNewIntent loads it only when query is empty.
     */
    public String url;

    public BrowserUiController viewHolder;
    public MediaSniffer historyRecorder;
    /**
     * Trimmed search text from the "query" extra; it takes precedence over url in onNewIntent.
     */
    public String query;
    /**
     * Registered in onResume and unregistered in onPause; the calls must stay paired because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    public final NetworkChangeReceiver connectivityReceiver = new BrowserBookmarkListener(this);

    /**
     * Registered on MyApp.dispatcher at the end of initializeBrowser and unregistered in
     * onDestroy.
     */
    public final Object busSubscriber = new BrowserEventHandler(this);

    /**
     * Static accessors that give helper classes the tab state and UI controller.
     */
    public static TabState tabManagerOf(BrowserActivity activity) {
        return activity.tabManager;
    }

    public static BrowserUiController viewHolderOf(BrowserActivity activity) {
        return activity.viewHolder;
    }



    /**
     * Returns the tab TabState marks as current, or null when there is none.
     */
    public BrowserTab currentTab() {
        BrowserTab tab = tabManager.getCurrent ();
        if (tab == null) {
            return null;
        }
        tab.getUrl ();
        return tab;
    }

    /**
     * Any exception gives false. On the first call in initializeBrowser tabController is still
     * null, so the NullPointerException is caught and new tabs start in normal mode.
     */
    public boolean isIncognito() {
        try {
            return tabController.incognito;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Acts only when the tab has history. The sniffer is then reset so media found on the page
     * being left is not offered for the page going back to.
     */
    public void goBack() {
        BrowserTab tab = tabManager.getCurrent ();
        if (tab != null && tab.canGoBack ()) {
            tab.goBack ();
            onPause2 ();
            historyRecorder.reset ();
        }
    }


    /**
     * Opens the media dialog only when the sniffer has found at least one video or file, passing
     * the page title and index it recorded.
     */
    public void resumePendingLoad() {
        MediaSniffer tracker = historyRecorder;
        if (!ListUtils.isEmpty (tracker.videos) || !ListUtils.isEmpty (tracker.files)) {
            tracker.activity.showMediaList (tracker.videos, tracker.files, tracker.pageTitle,
                    tracker.pageIndex);
        }
    }

    public void resetToolbar() {
        viewHolder.showDownloadAnimation ();
    }

    /**
     * Unlike goBack, this also checks that the WebView exists before asking it about forward
     * history.
     */
    public void goForward() {
        BrowserTab t = tabManager.getCurrent ();
        if (t != null && t.webView != null && t.webView.canGoForward ()) {
            t.goForward ();
            onPause2 ();
            historyRecorder.reset ();
        }
    }

    /** Shows the home grid of sites over the current tab. */
    public void goHome() {
        onClose();
    }

    /**
     * Makes sure MainActivity exists before finishing, so closing the browser returns to it.
     */
    public void closeActivity() {
        startMainActivity ();
        finish ();
    }

    /**
     * Called from onPause; the preference defaults to false, so tabs are preloaded only when the
     * user enabled it.
     */
    public void preloadIfEnabled() {
        if (AppSettings.getInstance().preferences.getBoolean("pref_preload_websites", false)) {
            tabManager.preloadTabs ();
        }
    }

    /**
     * A non-null static instance means MainActivity is already alive, so it is opened only when
     * missing to avoid a second copy.
     */
    public final void startMainActivity() {
        if (MainActivity.instance == null) {
            openActivity(MainActivity.class);
        }
    }


    /**
     * Wraps the cookie configurator in a Completable. Nothing runs until it is subscribed, which
     * onResume does on the worker scheduler.
     */
    public Completable buildLoadTask() {
        final CookiePolicyConfigurator configurator = new CookiePolicyConfigurator(this);
        return Completable.create(configurator);
    }

    /**
     * Priority order: the "query" extra, then the "url" extra, then shared text from an
     * ACTION_SEND text/plain intent. Any URL found is written back as the intent data through
     * setIntent, so later getIntent calls see it.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Reset on every call so values from an earlier intent never carry into onNewIntent.
        query = "";
        url = "";
        if (intent.hasExtra("query")) {
            query = intent.getStringExtra("query");
            // getStringExtra may return null; TextUtils.isEmpty also covers null, so the trim
            // below cannot fail. For example, "  cats " becomes "cats" before it goes to toUrl
            // with the search template.
            if (TextUtils.isEmpty(query)) {
                query = "";
            }
            query = query.trim();

            url = UrlUtils.toUrl(query, true, "http://www.google.com/search?q=%s");
        } else if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
        }

        if (!TextUtils.isEmpty(url)) {
            setIntent(intent.setData(Uri.parse(url)));
        } else {

            String intentAction, intentMime;
            intentAction = intent.getAction();
            intentMime = intent.getType();

        /*
         * Intents from various sources are sent here like the share dialog.
         * The share dialog uses action android.intent.action.SEND with type text/plain
         * and the url as text.
         */
            if (Intent.ACTION_SEND.equals(intentAction) && "text/plain".equals(intentMime)) {
                url = intent.getStringExtra(Intent.EXTRA_TEXT);
            }

            if (!TextUtils.isEmpty(url)) {
                setIntent(intent.setData(Uri.parse(url)));
            }
        }
    }


    /**
     * Empty input is ignored. Otherwise the text is trimmed and turned into a URL, or into a
     * search URL through the template, then loaded in the current tab.
     */
    public void searchOrLoad(String search) {
        if (search.isEmpty()) {
            return;
        }

        final String url = UrlUtils.toUrl(search.trim(), true, "http://www.google.com/search?q=%s");

        loadUrl(url);
    }

    /**
     * Synchronized so two selections cannot interleave inside TabManager.
     */
    public final synchronized void updateTabState(int tabPosition, boolean isNewTab) {
        tabController.selectTab(tabPosition, isNewTab);
    }

    /**
     * Restyles the toolbar and address bar, then sets the TabManager flag before passing it the
     * normal-tab count (false) and incognito-tab count (true).
     */
    public final void applyIncognitoMode(boolean incognito) {
        BrowserUiController ui = this.viewHolder;
        ui.toolbar.setIncognitoMode(incognito);
        ui.addressBar.setIncognitoMode(incognito);
        TabManager tabs = this.tabController;
        tabs.incognito = incognito;
        tabs.view.setTabPosition(tabs.tabModel.countTabs(false), tabs.tabModel.countTabs(true));
    }

    /**
     * true shows the home screen, hides the bookmark overlay and hides refresh; false hides the
     * home screen and shows refresh.
     */
    public final void updateToolbarVisibility(boolean toolbar) {
        if (toolbar) {
            viewHolder.setBookmarkOverlayVisible(false);
        }
        viewHolder.setHomeScreenVisible(toolbar);
        viewHolder.addressBar.setRefreshVisible(!toolbar);
    }

    @Override
    public TabState getViewState() {
        return tabManager;
    }


    /**
     * Has two paths: a full teardown when a custom view is active and a tab exists, or otherwise
     * just notifying any pending callback.
     */
    @Override
    public void onHideCustomView() {
        BrowserTab tab = tabManager.getCurrent ();
        if (customView != null && customViewCallback != null && tab != null) {

            viewHolder.setHomeScreenVisible(toolbarWasVisible);
            android.webkit.WebView mWebView = tab.webView;
            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
            }
            VideoController controller = fullscreenContainer.controller;

            WindowManager.LayoutParams layoutParams = controller.window.getAttributes();
            // -1 is WindowManager's BRIGHTNESS_OVERRIDE_NONE; it drops any brightness the video
            // controller set and returns to the system level.
            layoutParams.screenBrightness = -1;
            controller.window.setAttributes(layoutParams);
            // Drops queued controller messages so none of them run against the container being
            // torn down.
            controller.messageHandler.removeCallbacksAndMessages(null);
            try {
                customView.setKeepScreenOn(false);
            }
            catch (SecurityException ignored) {
            }
            // Reapplies the activity's own full-screen setting in place of the forced full screen
            // used for video.
            setFullScreen(isFullScreen());
            FrameLayout container = fullscreenContainer;
            if (container != null) {
                // Detaches the container from the decor view it was added to in
                // onShowCustomViewOrientation.
                ViewGroup parent = (ViewGroup) container.getParent();
                if (parent != null) {
                    parent.removeView(fullscreenContainer);
                }
                fullscreenContainer.removeAllViews();
            }
            fullscreenContainer = null;
            customView = null;
            if (fullscreenVideo != null) {
                fullscreenVideo.stopPlayback();
                fullscreenVideo.setOnErrorListener(null);
                fullscreenVideo.setOnCompletionListener(null);
                fullscreenVideo = null;
            }
            // Exceptions from the callback are swallowed so the field is still cleared and the
            // orientation still restored.
            if (customViewCallback != null) {
                try {
                    customViewCallback.onCustomViewHidden();
                }
                catch (Exception ignored) {
                }
            }
            customViewCallback = null;
            // Restores the orientation saved when the custom view was shown.
            setRequestedOrientation(this.savedOrientation);
        }
        else if(customViewCallback != null){
            try {
                customViewCallback.onCustomViewHidden();
            }
            catch (Exception ignored) {
            }
            customViewCallback = null;
        }
    }

    /**
     * Hides the loading panel and resets progress to 0 with a limit of 80, the same values loadUrl
     * sets.
     */
    @Override
    public void onResume2() {
        FloatingPanel floatingHolder = viewHolder.floatingHolder;
        floatingHolder.loadingLayout.setVisibility(View.GONE);
        floatingHolder.progress = 0;
        floatingHolder.progressLimit = 80;
    }

    /**
     * Order: close the tab switcher, then go back in tab history, then leave to MainActivity when
     * only one tab is open in the current mode, then end full screen or switch to the previous
     * tab.
     */
    @Override
    public void onBackPressed() {
        boolean handled = false;
        BrowserUiController ui = viewHolder;
        if (ui.tabSwitcher.getVisibility() == View.VISIBLE) {
            ui.tabSwitcher.hide();
            handled = true;
        }
        if (handled) {
            return;
        }
        BrowserTab tab = tabManager.getCurrent ();
        if (tab != null) {
            if (tab.canGoBack ()) {
                tab.goBack();
            }
            else if (tabManager.countTabs (this.isIncognito ()) == 1) {
                startMainActivity ();
                super.onBackPressed ();
            }
            else if (customView == null && customViewCallback == null) {
                if (tabManager.countTabs (this.isIncognito ()) == 1) {
                    startMainActivity ();
                    super.onBackPressed ();
                }
                else {
                    // With no full-screen view and several tabs, the previous tab index is
                    // activated through setProgressVisible, which calls activateTab.
                    int position = tabManager.getPreviousIndex ();
                    setProgressVisible(position, isIncognito());
                }
            }
            else {
                // Reached when the tab has no history, more than one tab is open and a full-screen
                // view or callback is pending; back closes it.
                onHideCustomView ();
            }
        }
        else {
            // No current tab at all, so back leaves the browser.
            startMainActivity ();
            super.onBackPressed ();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission manager continues the download waiting for this result.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        // Called after PermissionsManager so the manager has the result before the framework's own
        // handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId ()) {
            default:
                break;
        }
        // Returns false for every item, so no item is consumed here.
        return false;
    }

    /**
     * handleIntent runs before initializeBrowser so tab restore receives the intent with its data
     * already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_browser);
        handleIntent (getIntent ());
        initializeBrowser (savedInstanceState);
        if (shouldShowRateDialog ()) {
            RatingDialog.show (this);
        }
    }

    /**
     * Returns true once every interval calls, unless the user has already rated. An interval of 0
     * disables the dialog and also keeps the modulo from dividing by zero.
     */
    private boolean shouldShowRateDialog() {
        if (RatingPrefs.getInstance().preferences.getBoolean("_rated_1.0.2", false)) {
            return false;
        }

        int interval = CacheManager.getDbConfig().getRatingInterval();
        if (interval == 0) {
            return false;
        }

        final String key = "_rate_counter_1.0.2";
        final int counter = RatingPrefs.getInstance().getValue(key, 1);
        // With interval 3 and no stored value: 1 is read and 2 stored (false), then 2 is read and
        // 0 stored (false), then 0 is read and 1 stored (true).
        RatingPrefs.getInstance().setValue(key, (counter + 1) % interval);
        return counter == 0;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu (menu, v, menuInfo);
        MenuInflater menuInflater = getMenuInflater ();
        menuInflater.inflate (R.menu.menu_browser, menu);
        menu.setHeaderTitle ("Select an Action");
    }

    /**
     * Detaches the shown tab, drops the tab-count listener, empties the closed-tab list and
     * unregisters the bus subscriber before the base class tears down.
     */
    @Override
    public void onDestroy() {
        TabManager tabs = tabController;
        tabs.showTab (null);
        tabs.tabModel.setTabNumberChangedListener (null);
        tabs.tabModel.closedTabs.clear ();
        MyApp.dispatcher.unregister (busSubscriber);
        super.onDestroy ();
    }

    /**
     * The query is searched if present, otherwise the URL is loaded. The intent is then still
     * posted to the tab model through dispatchNewIntent.
     */
    @Override
    public void onNewIntent(Intent newIntent) {
        handleIntent (newIntent);
        if (!TextUtils.isEmpty (query)) {
            searchOrLoad (query);
        }
        else if (!TextUtils.isEmpty (url)) {
            loadUrl (url);
        }
        dispatchNewIntent (newIntent);
        super.onNewIntent (newIntent);
    }

    /**
     * Preloads tabs if enabled, unregisters the receiver registered in onResume, hides the current
     * tab and pauses every non-null tab.
     */
    @Override
    public void onPause() {
        preloadIfEnabled ();
        unregisterReceiver (connectivityReceiver);
        // When an incognito browser is finishing, it leaves with a fade-in and bottom-out
        // animation.
        if (isIncognito () && isFinishing ()) {
            //noinspection ResourceType
            overridePendingTransition (R.anim.fade_in, R.anim.bottom_out);
        }
        TabState manager = this.tabManager;
        BrowserTab currentTab = manager.getCurrent ();
        if(currentTab != null) {
            currentTab.hide ();
        }
        //noinspection Convert2streamapi
        for (BrowserTab tab : manager.tabs) {
            if (tab != null) {
                tab.onPause ();
            }
        }
        super.onPause ();
    }

    @Override
    public void onResume() {
        super.onResume ();

        // Resumes the current tab first; further down every tab is shown and resumed again.
        BrowserTab tab = this.tabManager.getCurrent ();
        if (tab != null) {
            tab.resume (this.activity);
        }
        AppSettings.getInstance().preferences.getBoolean("colorMode",true);
        Completable loadTask = buildLoadTask();
        // The cookie policy is applied on the worker scheduler.
        loadTask = loadTask.subscribeOn (Schedulers.worker ());
        loadTask.subscribe ();

        // Listens for connectivity changes while resumed; onPause removes this registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);

        BrowserUiController holder = this.viewHolder;
        holder.refreshUrlList(false);

        if (CacheManager.isDarkTheme()) {
            holder.maskView.setVisibility(View.VISIBLE);
            int brightness = AppSettings.getInstance().getWebviewBrightness();
            // Higher brightness gives a lighter mask: brightness 2 gives alpha (7 - 2) / 10 = 0.5,
            // and brightness 7 gives 0.
            final float alpha = (7.0f - brightness) / 10.0f;
            holder.maskView.setAlpha(alpha);
        }
        else {
            holder.maskView.setVisibility(View.GONE);
        }

        TabState manager = this.tabManager;
        Context context = activity;
        BrowserTab tab1 = manager.getCurrent ();
        // Restarts WebView timers through the current tab, then shows and resumes every non-null
        // tab.
        if (tab1 != null) {
            tab1.resumeTimers();
        }
        for (BrowserTab tab2 : manager.tabs) {
            if (tab2 != null) {
                tab2.show ();
                tab2.resume (context);
            }
        }
    }

    /**
     * Does nothing if the view is already shown. Otherwise both views leave their parents, and the
     * new one goes in at index 0 of browserFrame, so it is drawn beneath later children, then
     * takes focus and is remembered.
     */
    @Override
    public void setTabView(View view) {
        BrowserUiController ui = this.viewHolder;
        if (ui.placeholderView == view) {
            return;
        }
        BrowserUiController.removeFromParent(view);
        BrowserUiController.removeFromParent(ui.placeholderView);
        ui.browserFrame.addView(view, 0, BrowserUiController.MATCH_PARENT_LAYOUT_PARAMS);
        view.requestFocus();
        ui.placeholderView = view;
    }

    @Override
    public BannerAd createAdManager() {
        return AdManager.getBannerAd("browser");
    }

    /**
     * Returns null when the window or its views are missing. Bitmap.createBitmap throws
     * IllegalArgumentException for a zero width or height, for example before layout; that is
     * caught and null is returned.
     */
    public Bitmap captureScreenshot() {
        Window window = getWindow();
        if (window == null || getWindow().getDecorView() == null || getWindow().getDecorView().getRootView() == null) {
            return null;
        }
        final View rootView = getWindow().getDecorView().getRootView();
        Bitmap screenshot = null;
        try {
            Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(),
                    Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            rootView.draw(canvas);
            screenshot = bitmap;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return screenshot;
    }

    public static void applyIncognito(BrowserActivity browserActivity, boolean incognito) {
        browserActivity.applyIncognitoMode(incognito);
    }

    /**
     * Blank URLs are skipped. The write runs on the single-thread executor, off the main thread
     * and in submission order.
     */
    public void recordHistory(String title, String url) {
        if (UrlUtils.isBlank(url)) {
            return;
        }
        MyApp.singleThreadExecutor.execute(new HistoryVisitTask(this, url, title));
    }

    /**
     * Extras are added only when non-empty; handleIntent reads "query" before "url" when both are
     * present.
     */
    public static Intent newBrowserIntent(Context context, String query, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        if (!TextUtils.isEmpty(query)) {
            intent.putExtra("query", query);
        }
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        return intent;
    }

    /**
     * Ends the address-bar loading state, clears the panel's stopped flag, posts PageEvents after
     * 200 ms, then passes the page to the sniffer.
     */
    @Override
    public void onPageCommitted(WebView w, String url) {
        viewHolder.addressBar.setLoading (false);
        FloatingPanel floatingHolder = viewHolder.floatingHolder;
        floatingHolder.stopped = false;
        new Handler().postDelayed(
                new PageEvents(floatingHolder),
                200L
        );
        historyRecorder.onPageUpdated(w, url);
    }

    @Override
    public void onMediaAction(BrowserTab tab) {
        // Looks the tab up in the normal-tab list (false) and activates it in normal mode.
        tabController.activateTab(tabManager.indexOf (tab, false), false);
    }

    /**
     * The intent is posted to the tab model rather than handled inline.
     */
    public void dispatchNewIntent(Intent intent) {
        TabManager tabs = tabController;
        tabs.tabModel.post(
                new IntentUrlHandler(tabs, intent)
        );
    }

    @Override
    public void setProgressVisible(int position, boolean isIncognito) {
        // Activates the tab at this position in the given mode.
        tabController.activateTab(position, isIncognito);
    }

    /**
     * Clears the sniffer and rescans using the WebView's current URL and its domain. The download
     * button stays disabled until media is found.
     */
    @Override
    public void onPageFinished(WebView w, String url) {
        MediaSniffer recorder = historyRecorder;
        recorder.reset();
        String domain = FormatUtils.extractDomain(w.getUrl());
        recorder.scanPage(w.getUrl(), url, domain);
        viewHolder.setDownloadButtonEnabled(false, false);
    }

    /**
     * Applies the mode first so selectTab runs with the incognito flag already set.
     */
    @Override
    public void setMenuState(int stateIndex, boolean isIncognito) {
        applyIncognitoMode(isIncognito);
        updateTabState(stateIndex, isIncognito);
    }


    /**
     * Runs when the browser activity is created; sets up the tab state, the UI
     * controller and the media sniffer, and restores the tabs.
     *
     * @param savedInstanceState the saved instance state
     */
    public void initializeBrowser(Bundle savedInstanceState) {
        tabManager = new TabState();
        tabController = new TabManager(this, isIncognito());
        final SharedPreferences prefs = AppSettings.getInstance().preferences;
        // When enabled, the saved-tabs file is deleted before restore below, so no earlier tabs
        // come back.
        boolean clearFiles = prefs.getBoolean("pref_clear_web_storage_exit", false);
        if (clearFiles) {
            Context context = tabManager.context;
            File file = new File(context.getFilesDir(), "SAVED_TABS.parcel");
            if (file.exists()) {
                file.delete();
            }
        }

        viewHolder = new BrowserUiController(this);
        historyRecorder = new MediaSniffer(this);

        // WebIconDatabase is opened only on API 18 and lower.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            WebIconDatabase webIconDatabase = WebIconDatabase.getInstance ();
            webIconDatabase.open(getDir("icons", Context.MODE_PRIVATE).getPath());
        }
        Intent intent = null;
        // A non-null saved state means the activity is being recreated, so the launch intent is
        // not passed on again.
        if (savedInstanceState == null) {
            intent = getIntent();
        }
        // An intent relaunched from the recent-apps list carries
        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY; it is dropped so its URL is not opened a second
        // time.
        boolean launchedFromHistory = (intent != null) && ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0);

        Intent handledIntent = launchedFromHistory ? null : intent;

        TabManager tabController = this.tabController;

        // Restore runs on the main scheduler, and TabLoadTask receives the result once the tabs
        // are rebuilt.
        Completable task = tabController.tabModel.restore ((Activity)tabController.view, handledIntent, tabController.incognito);
        task = task.subscribeOn (Schedulers.main ());
        task.subscribe (new TabLoadTask(tabController));
        // Clears the activity intent after restore has it, so later getIntent calls return null
        // rather than the launch intent.
        setIntent (null);
        MyApp.dispatcher.register (busSubscriber);
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        TabManager tabController = this.tabController;
        // Keeps activating the last tab index of the given mode and stops only once countTabs
        // returns 0 for it.
        while (tabController.tabModel.countTabs(enabled) != 0) {
            int position = tabController.tabModel.lastIndex(enabled);
            tabController.activateTab(position, enabled);
        }
    }


    @Override
    public void setLoading(boolean enabled) {
        viewHolder.toolbar.setForwordEnabled (enabled);
    }

    @Override
    public void onFileChooserOpen(ValueCallback<Uri[]> uris) {

    }

    @Override
    public void setTabState(int stateIndex, boolean isIncognito) {

    }

    @Override
    public void onUrlChanged(WebView w, String url) {
        // Passes the new URL to the sniffer's page-start handler.
        historyRecorder.onPageStarted(w, url);
    }

    /**
     * Returns to the home screen state: sniffer cleared, home shown, address bar emptied without
     * refresh, download button disabled.
     */
    @Override
    public void onClose() {
        MediaSniffer recorder = historyRecorder;
        recorder.reset();

        updateToolbarVisibility(true);

        BrowserUiController ui = viewHolder;
        ui.addressBar.setRefreshVisible(false);
        ui.addressBar.setText("");
        ui.setDownloadButtonEnabled(false, false);
    }

    @Override
    public void setTabActive(int stateIndex, boolean isIncognito) {

    }

    @Override
    public void reloadTab() {

    }

    @Override
    public void onNewTab() {

    }

    @Override
    public void clearTabs() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void hideTabs() {

    }

    /**
     * Empty URLs are ignored. The home screen is hidden and progress reset to 0 with a limit of 80
     * before loading.
     */
    public void loadUrl(String url) {
        if (url.isEmpty()) {
            return;
        }
        updateToolbarVisibility(false);

        FloatingPanel loadHolder = viewHolder.floatingHolder;
        loadHolder.progress = 0;
        loadHolder.progressBar.setProgress(0);
        loadHolder.progressLimit = 80;

        BrowserTab tab = tabManager.getCurrent ();
        final String loadUrl = url.trim();
        if (tab == null) {
            // With no current tab a new one is opened for the URL; the code below then stops and
            // loads in whatever tab is current.
            tabController.openNewTab(loadUrl, true);
        }
        tab = tabManager.getCurrent ();
        if (tab != null) {
            tab.stopLoading();
            // The tab is fetched again from TabManager's model before loading.
            tab = tabController.tabModel.getCurrent ();
            if (tab != null) {
                tab.loadUrl(loadUrl);
            }
        }
    }

    public synchronized boolean loadTabUrl(String url, boolean isIncognito, boolean show) {
        tabController.openNewTab(url, isIncognito, show);
        // Always returns true.
        return true;
    }

    public void showMediaList(ArrayList<BrowserMediaModel> videos,
                              ArrayList<BrowserMediaModel> files,
                              String title,
                              int pageIndex) {

        // Uses the current tab's URL as the page the media came from; the listener gets both lists
        // so it can act on a selection.
        DownloadDialog.show(
                activity, currentTab().getUrl(),
                title, 0,
                videos, files,
                new DownloadMediaListener(this, files, videos)
        );
    }

    public void enqueueDownload(String link, String title, String userAgent, boolean isAudio) {

        // The file path is built from title, user agent and audio flag; the request joins a fixed
        // group id.
        String filePath = FileNames.buildFilePath(title, userAgent, isAudio);
        Request request = new Request(link, filePath);
        request.setGroupId(DecodedStrings.decodedHash);

        // On success the toolbar download animation plays; on failure a toast asks to retry.
        MyApp.fetcher
                .enqueue(request, function -> viewHolder.showDownloadAnimation(),function ->
                        showToast("Could not enqueue this request. Try again") );
    }

    public synchronized boolean openNewTab(String url, boolean isIncognito) {

        tabController.openNewTab(url, isIncognito);

        // Always returns true, which onCreateWindow relies on.
        return true;
    }

    @Override
    public void openTab(boolean incognito) {
        // Sets the mode first, then opens a tab with a null URL and shows it.
        applyIncognitoMode(incognito);
        loadTabUrl(null, incognito, true);
    }

    /**
     * Rescans with the new URL and the page title, then shows the loading state and bookmark
     * overlay and starts progress.
     */
    @Override
    public void onPageUpdated(WebView webView, String newUrl) {
        MediaSniffer recorder = historyRecorder;
        recorder.reset();
        String domain = FormatUtils.extractDomain(webView.getUrl());
        recorder.scanPage(newUrl, webView.getTitle(), domain);
        viewHolder.setDownloadButtonEnabled(false, false);
        BrowserUiController ui = viewHolder;
        ui.addressBar.setLoading(true);
        ui.setBookmarkOverlayVisible(true);

        FloatingPanel floatingHolder = ui.floatingHolder;
        floatingHolder.loadingLayout.setVisibility(View.VISIBLE);
        floatingHolder.stopped = true;
        // pendingReset forces progress back to 0. The timer starts only from 0, so repeated
        // updates during one load do not restart it; onProgress then carries progress from 80 up
        // to 97.
        if (floatingHolder.pendingReset) {
            floatingHolder.progress = 0;
        }
        if (floatingHolder.progress == 0) {
            floatingHolder.startTimer(0, 10, 80);
        }
        viewHolder.updateBookmarkState();
    }

    /**
     * Records history only outside incognito, when the preference (default true) is on, the title
     * is non-null and neither title nor URL contains "data:text/html".
     */
    @Override
    public void onMimeDownload(final String title, String url) {
        TabManager tabController = this.tabController;
        boolean isIncognito = tabController.incognito;
        if (!isIncognito) {
            SharedPreferences prefs = AppSettings.getInstance().preferences;
            final boolean keepHistory = prefs.getBoolean("pref_keep_browsing_history", true);
            if (keepHistory && title != null && !title.contains("data:text/html") && !url.contains("data:text/html")) {
                recordHistory(title, url);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Landscape is the default orientation. If the view is accepted, savedOrientation is
        // overwritten with the current orientation before landscape is applied.
        savedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        onShowCustomViewOrientation(view, callback, android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void onShowCustomViewOrientation(View view, WebChromeClient.CustomViewCallback callback, int requestedOrientation) {

        BrowserTab tab = tabManager.getCurrent ();
        // Only one custom view at a time: a null view or one already shown sends the else branch,
        // which tells the callback the view is hidden at once.
        if (view != null && customView == null) {

            try {
                view.setKeepScreenOn(true);
            }
            catch (SecurityException ignored) {
            }

            // Remembers whether the home screen was visible so onHideCustomView can restore it.
            toolbarWasVisible = (viewHolder.homeScreenLayout.getVisibility() == View.VISIBLE);
            viewHolder.setHomeScreenVisible(false);

            // Saved before the new orientation is requested so onHideCustomView can go back to it.
            this.savedOrientation = getRequestedOrientation();

            customViewCallback = callback;
            customView = view;

            setRequestedOrientation(requestedOrientation);

            FrameLayout decor = (FrameLayout) getWindow().getDecorView();

            fullscreenContainer = new FullscreenContainer(this, this);
            // Finds the video either as the focused child of a FrameLayout or as the view itself;
            // its completion ends full screen through onHideCustomView.
            if (view instanceof FrameLayout) {
                if (((FrameLayout) view).getFocusedChild() instanceof VideoView) {
                    fullscreenVideo = (VideoView) ((FrameLayout) view).getFocusedChild();
                    fullscreenVideo.setOnErrorListener(new VideoCompletionListener(null));
                    fullscreenVideo.setOnCompletionListener(new VideoCompletionListener(null));
                }
            }
            else if (view instanceof VideoView) {
                fullscreenVideo = (VideoView) view;
                fullscreenVideo.setOnErrorListener(new VideoCompletionListener(null));
                fullscreenVideo.setOnCompletionListener( new VideoCompletionListener(null));
            }

            fullscreenContainer.setContentView(view);
            // Added to the decor view with match-parent params so the video covers the whole
            // window, toolbar included.
            decor.addView(fullscreenContainer, fullScreenParams);

            fullscreenContainer.setKeepScreenOn(true);
            fullscreenContainer.requestFocus();
            decor.requestLayout();
            setFullScreen(true);
            // INVISIBLE keeps the WebView's layout space while the video is on top.
            if (tab != null && tab.webView != null) {
                tab.webView.setVisibility(View.INVISIBLE);
            }
        }
        else{
            if (callback != null) {
                try {
                    callback.onCustomViewHidden();
                }
                catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onReload() {
        // Hides the home screen and shows the refresh control.
        updateToolbarVisibility(false);
        viewHolder.addressBar.setRefreshVisible(true);
    }

    @Override
    public void onCreateWindow(Message resultMsg) {
        if (resultMsg == null) {
            return;
        }
        // The popup gets the WebView of a freshly opened tab, the last one in the current mode's
        // list. The WebViewTransport hand-off completes only when sendToTarget is called,
        // so without a WebView the message is never sent.
        if (openNewTab("", true)) {
            TabState manager = this.tabManager;
            // The newest tab is the last in the current mode's list: with 3 tabs it is index 2.
            int pos = manager.countTabs(isIncognito()) - 1;
            BrowserTab tab = manager.getTab(pos, isIncognito());
            if (tab != null) {
                WebView webView = tab.getWebView();
                if (webView != null) {
                    ((WebView.WebViewTransport)resultMsg.obj).setWebView(webView);
                    resultMsg.sendToTarget();
                }
            }
        }
    }

    @Override
    public void onMediaEvent(BrowserTab tab) {
        TabManager manager = tabController;
        // Activates the tab at its index, using the tab's own incognito flag.
        manager.view.setTabActive(manager.tabModel.indexOf(tab), tab.incognito);
    }

    @Override
    public void onTitleReceived(String title) {
        // Blank or internal pages have no media to offer, so the sniffer is cleared.
        if (title.equals("about:blank") || UrlUtils.isInternalPage (title)) {
            historyRecorder.reset ();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        // Passes the URL to the sniffer's page-finish handler.
        historyRecorder.onPageFinished(view, url);
    }

    /**
     * For an explicit non-blank key the address bar shows the tab title, or the untitled string
     * when the title is empty. Otherwise it shows the key, or "" when blank. The bookmark state is
     * refreshed in both cases.
     */
    @Override
    public void onSettingChanged(String key, boolean explicit) {
        BrowserUiController ui = viewHolder;
        BrowserTab tab = ui.activity.currentTab();
        if (explicit && !UrlUtils.isBlank(key)) {
            // The address bar always shows the page title
            final int current = 2;
            switch (current) {
                case 0:
                    String domain = Utils.normalizeHost(key.replaceFirst("http://", ""));
                    ui.addressBar.setText(domain);
                    break;
                case 1:
                    ui.addressBar.setText(key);
                    break;
                case 2:
                    if (tab != null && !tab.tabInfo.title.isEmpty()) {
                        ui.addressBar.setText ( tab.tabInfo.title);
                    }
                    else {
                        ui.addressBar.setText ( ui.activity.getString(R.string.browser_untitled) );
                    }
                    break;
                default:
                    break;
            }
        }
        else {
            if (UrlUtils.isBlank(key)) {
                key = "";
            }
            ui.addressBar.setText(key);
        }
        ui.updateBookmarkState();
    }

    /**
     * Ignores the reported value. While the browser frame is visible, each call moves progress up
     * by one, from 80 to at most 97: 95 becomes 96, and 97 stays 97.
     */
    @Override
    public void onProgress(final int progress) {
        final BrowserUiController ui = viewHolder;
        if (ui.browserFrame.getVisibility() != View.VISIBLE) {
            return;
        }
        FloatingPanel floatingHolder = ui.floatingHolder;
        if (floatingHolder.progress < 97 && floatingHolder.progress >= 80) {
            ++floatingHolder.progress;
            floatingHolder.progressBar.setProgress(floatingHolder.progress);
        }
    }

    /**
     * Called as in applyIncognitoMode, pos is the normal-tab count and count the incognito count,
     * so the toolbar shows the count for the current mode.
     */
    @Override
    public void setTabPosition(final int pos, final int count) {
        BrowserUiController ui = viewHolder;
        if (ui.activity.isIncognito()) {
            ui.toolbar.setTabCount(count);
        }
        else {
            ui.toolbar.setTabCount(pos);
        }
    }

    @Override
    public void setTabDialogListener(DialogInterface.OnClickListener listener) {
        // A cancelable warning dialog: cancel just closes it, and open runs the given listener.
        // Its width is set after show.
        AlertDialog.Builder builder = new AlertDialog.Builder (this);
        builder.setCancelable (true);
        builder.setTitle (R.string.title_warning);
        builder.setMessage (R.string.message_blocked_local);
        builder.setNegativeButton (android.R.string.cancel, null);
        builder.setPositiveButton (R.string.browser_open, listener);
        Dialog dialog = builder.create ();
        dialog.show ();
        DialogSizer.setDialogWidth(this, dialog);
    }

    @Override
    public void setFullscreen(boolean enabled) {
        viewHolder.toolbar.setBackwordEnabled (enabled);
    }

    /**
     * Ends full screen when the video finishes; onError returns false, so errors are not marked as
     * handled here.
     */
    private class VideoCompletionListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

        /**
         * The argument is not used.
         */
        public VideoCompletionListener(BrowserBookmarkListener ignored) {
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            BrowserActivity.this.onHideCustomView();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    }
}
