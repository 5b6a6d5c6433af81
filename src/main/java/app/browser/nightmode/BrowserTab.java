/*
 * Wraps one browser tab around a ScrollWebView. The constructor builds the view and attaches the
 * chrome, page, download and long-press handlers. It sets storage, cache and mixed-content policy
 * from the incognito flag, then calls applySettings and loads the start URL. applySettings copies
 * AppSettings preferences into the view's WebSettings and into extraHeaders, the map sent with
 * every load made here, and resume runs it again so changed preferences reach an open tab. Most
 * forwarding methods check webView for null, so they do nothing after destroy sets it to null.
 * showContextMenu and JSInterface pass long presses and page script calls on to LinkActionMenu,
 * toasts and a network request.
 */
package app.browser.nightmode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.browser.callback.BrowserChromeListener;
import app.browser.dialog.LinkActionMenu;
import app.browser.media.download.DownloadStartListener;
import app.cache.CacheManager;
import app.media.util.ToastUtils;
import app.network.ApiClient;
import app.network.BodyStringCallbackAlt;
import app.settings.AppSettings;
import app.web.util.UrlUtils;
import browser.webview.ScrollWebView;

import com.greendao.orm.bmodel.HttpGetter;

import java.util.HashMap;
import java.util.Map;

public class BrowserTab {

    public final TabInfo tabInfo;
    public final BrowserChromeListener host;
    public final Activity activity;
    public ScrollWebView webView;
    public boolean incognito;
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Static, so all tabs share it; each new tab overwrites it with its view's default agent.
     * applyUserAgent falls back to it below API 17 and when the custom agent preference is
     * missing.
     */
    public static String userAgent;
    public Object tag;
    /**
     * Cache for captureThumbnail, which draws only while this is null, so the first successful
     * capture is returned on every later call until something sets it back to null.
     */
    public Bitmap thumbnail;
    public boolean darkMode = false;
    /**
     * Headers passed with each loadUrl in this class; applySettings adds or removes entries, so a
     * changed preference affects the next load, not pages already loaded.
     */
    public final Map<String, String> extraHeaders = new ArrayMap<>();
    public LinkActionMenu downloadHelper;
    /** Set on the tab opened for an incoming intent. */
    public Boolean fromIntent;

    /**
     * A 4×5 row-major matrix in the ColorMatrix layout: each color channel becomes 255 minus
     * itself, e.g. red 200 gives 55, while alpha passes through unchanged.
     */
    static final float[] mNegative = {
            -1.0f, 0, 0, 0, 255, // red
            0, -1.0f, 0, 0, 255, // green
            0, 0, -1.0f, 0, 255, // blue
            0, 0, 0, 1.0f, 0 // alpha
    };
    /**
     * Same layout; each color channel becomes 2 × value − 160, e.g. 100 gives 40 and 150 gives
     * 140, so values move away from 160 on both sides.
     */
    private static final float[] mHighContrast = new float[]{
            2, 0, 0, 0, -160, // red
            0, 2, 0, 0, -160, // green
            0, 0, 2, 0, -160, // blue
            0, 0, 0, 1, 0 // alpha
    };


    /**
     * The activity must implement BrowserChromeListener, since it is cast to that type and a
     * ClassCastException is thrown otherwise. The view and its handlers exist before applySettings
     * reads them, and the URL loads last so the first request already carries extraHeaders.
     */
    @SuppressLint("AddJavascriptInterface")
    public BrowserTab(Activity activity, String url, boolean incognito) {
        new Paint();
        this.activity = activity;
        this.host = (BrowserChromeListener) activity;
        this.downloadHelper = new LinkActionMenu();
        webView = new ScrollWebView(activity);
        // View.generateViewId exists only from API 17, hence the check against 16.
        if (Build.VERSION.SDK_INT > 16){
            webView.setId(View.generateViewId());
        }
        this.incognito = incognito;
        tabInfo = new TabInfo(this.activity);
        webView.setDrawingCacheBackgroundColor(Color.WHITE);
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        webView.setDrawingCacheEnabled(false);
        webView.setWillNotCacheDrawing(true);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            webView.setAnimationCacheEnabled(false);
            webView.setAlwaysDrawnWithCacheEnabled(false);
        }
        webView.setScrollbarFadingEnabled(true);
        webView.setSaveEnabled(true);
        webView.setNetworkAvailable(true);
        if (Build.VERSION.SDK_INT > 16) {
            // Exposes JSInterface to page script as the global Android object; only its
            // @JavascriptInterface methods can be called from the page.
            webView.addJavascriptInterface(new JSInterface(activity), "Android");
        }
        webView.setWebChromeClient(new BrowserChromeClient(activity, this));
        webView.setWebViewClient(new WebViewHandler(activity, this));
        webView.setDownloadListener(new DownloadStartListener(activity));
        webView.longPressListeners.add(new TabLongPressListener(this));

        // Captured before applySettings runs, so it holds the view's own default agent rather than
        // one chosen by applyUserAgent.
        userAgent = webView.getSettings().getUserAgentString();
        WebView web = webView;
        if (web != null) {

            WebSettings settings = web.getSettings();

            if (Build.VERSION.SDK_INT < 18) {
                settings.setAppCacheMaxSize(Long.MAX_VALUE);
            }

            if (Build.VERSION.SDK_INT < 17) {
                settings.setEnableSmoothTransition(true);
            }

            if (Build.VERSION.SDK_INT > 16) {
                settings.setMediaPlaybackRequiresUserGesture(true);
            }

            // On API 21+, normal tabs use compatibility mode for insecure content on secure pages,
            // while incognito tabs never allow it; older versions keep the platform default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !incognito) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            // Incognito tabs turn off DOM storage, the app cache and databases and load with
            // LOAD_NO_CACHE, so pages come from the network rather than the cache.
            if (!incognito) {
                settings.setDomStorageEnabled(true);
                settings.setAppCacheEnabled(true);
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                settings.setDatabaseEnabled(true);
            } else {
                settings.setDomStorageEnabled(false);
                settings.setAppCacheEnabled(false);
                settings.setDatabaseEnabled(false);
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }

            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);

            settings.setAllowContentAccess(true);
            settings.setAllowFileAccess(true);

            if (Build.VERSION.SDK_INT >= 16) {
                // Even with file access on, script in file: pages may not read other files or
                // other origins.
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }

            // getDir with mode 0 (MODE_PRIVATE) creates the folder in app-private storage if it is
            // missing; the geolocation path is set only below API 24.
            settings.setAppCachePath(this.activity.getDir("appcache", 0).getPath());
            if (Build.VERSION.SDK_INT < 24) {
                settings.setGeolocationDatabasePath(this.activity.getDir("geolocation", 0).getPath());
            }
            settings.setDatabasePath(this.activity.getDir("databases", 0).getPath());
        }
        // Applies the preference-driven settings and fills extraHeaders before the first load
        // below.
        applySettings(activity);

        // A null or blank URL, e.g. "   ", which trims to "", leaves the new tab without a page.
        if (url != null) {
            if (!url.trim().isEmpty()) {
                webView.loadUrl(url, extraHeaders);
            }
        }

    }

    /**
     * Synchronized like destroy, so it cannot interleave with the view being torn down, and it
     * returns early once webView is null. Called from the constructor and from resume.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public synchronized void applySettings(Context activity) {
        WebView web = webView;
        if (web == null) {
            return;
        }
        WebSettings settings = web.getSettings();
        // Adds DNT: 1 when enabled and removes it otherwise, so turning the preference off stops
        // the header on later loads.
        if (AppSettings.getInstance().preferences.getBoolean("doNotTrack", false)) {
            extraHeaders.put("DNT", "1");
        } else {
            extraHeaders.remove("DNT");
        }

        // header to strip out any identifying information that the WebView might add to requests
        if (AppSettings.getInstance().preferences.getBoolean("removeIdentifyingHeaders", false)) {
            // Both header names map to empty values; when the preference is off they are removed
            // from the map again.
            extraHeaders.put("X-Requested-With", "");
            extraHeaders.put("X-Wap-Profile", "");
        } else {
            extraHeaders.remove("X-Requested-With");
            extraHeaders.remove("X-Wap-Profile");
        }

        settings.setDefaultTextEncodingName(AppSettings.getInstance().preferences.getString("textEncoding", "UTF-8"));
        AppSettings.getInstance().preferences.getString("home", "about:home");
        //home page
        boolean darkTheme = CacheManager.isDarkTheme();
        // Dark page rendering needs both the dark app theme and the pref_webview_dark preference.
        // For example, a dark theme with the preference off calls setDarkMode(false) and restores
        // a white background.
        setDarkMode(darkTheme && AppSettings.getInstance().preferences.getBoolean("pref_webview_dark", false));
        // Geolocation follows the "location" preference only in normal tabs and is always off in
        // incognito.
        if (!this.incognito) {
            settings.setGeolocationEnabled(AppSettings.getInstance().preferences.getBoolean("location", false));
        } else {
            settings.setGeolocationEnabled(false);
        }
        // Plugin state is set only below KitKat. getFlashSupport 0, 1 and 2 map to OFF, ON_DEMAND
        // and ON, and any other value leaves the state unchanged.
        if (sdkVersion < Build.VERSION_CODES.KITKAT) {
            switch (AppSettings.getInstance().getFlashSupport()) {
                case 0:
                    settings.setPluginState(WebSettings.PluginState.OFF);
                    break;
                case 1:
                    settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                    break;
                case 2:
                    settings.setPluginState(WebSettings.PluginState.ON);
                    break;
            }
        }
        // userAgents
        int currentAgent = AppSettings.getInstance().preferences.getInt("agentchoose", 1);
        applyUserAgent(activity, currentAgent);

        // Form data, and below API 18 passwords, are saved only when the preference is on and the
        // tab is not incognito.
        if (AppSettings.getInstance().preferences.getBoolean("pref_remember_password", true) && !this.incognito) {
            if (Build.VERSION.SDK_INT < 18) {
                settings.setSavePassword(true);
            }
            settings.setSaveFormData(true);
        } else {
            if (Build.VERSION.SDK_INT < 18) {
                settings.setSavePassword(false);
            }
            settings.setSaveFormData(false);
        }
        // The "java" preference switches JavaScript and automatic window opening together.
        if (AppSettings.getInstance().preferences.getBoolean("java", true)) {
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
        } else {
            settings.setJavaScriptEnabled(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
        }
        // NARROW_COLUMNS is set first, then replaced by TEXT_AUTOSIZING on API 19+; if that call
        // throws, NARROW_COLUMNS stays.
        if (AppSettings.getInstance().preferences.getBoolean("textreflow", false)) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                } catch (Exception e) {
                }
            }
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        settings.setBlockNetworkImage(AppSettings.getInstance().preferences.getBoolean("pref_block_network_image", false));
        // Incognito tabs never support multiple windows, whatever "newwindows" says.
        if (!this.incognito) {
            settings.setSupportMultipleWindows(AppSettings.getInstance().preferences.getBoolean("newwindows", true));
        } else {
            settings.setSupportMultipleWindows(false);
        }
        settings.setUseWideViewPort(AppSettings.getInstance().preferences.getBoolean("wideviewport", true));
        settings.setLoadWithOverviewMode(AppSettings.getInstance().preferences.getBoolean("overviewmode", true));
        // Maps the text size index to a zoom percent: 0→50, 1→75, 2→100, 3→125, 4→150, 5→200. Any
        // other index leaves the current zoom.
        switch (AppSettings.getInstance().getTextSize()) {
            case 0:
                settings.setTextZoom(50);
                break;
            case 1:
                settings.setTextZoom(75);
                break;
            case 2:
                settings.setTextZoom(100);
                break;
            case 3:
                settings.setTextZoom(125);
                break;
            case 4:
                settings.setTextZoom(150);
                break;
            case 5:
                settings.setTextZoom(200);
                break;
        }
        // The preference is inverted: "thirdParty" true blocks third-party cookies for this view,
        // and false, the default, accepts them. Applies on Lollipop and later only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance()
                    .setAcceptThirdPartyCookies(web, !AppSettings.getInstance().preferences.getBoolean("thirdParty", false));
        }
    }

    /**
     * On the first call, draws the view at its current size into an ARGB_8888 bitmap. A zero width
     * or height makes createBitmap throw, and a null webView throws too. Both are caught,
     * thumbnail stays null, and the next call tries again.
     */
    public Bitmap captureThumbnail() {
        try {
            if (thumbnail == null) {
                Bitmap bm = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bm);
                webView.draw(canvas);
                thumbnail = bm;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbnail;
    }

    public synchronized void show() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike the GONE that destroy uses.
     */
    public synchronized void hide() {
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
        }
    }

    /** Resumes the WebView and applies the current settings again. */
    public synchronized void resume(Context context) {
        onResume();
        applySettings(context);
    }

    /**
     * Returns "" instead of null when the tab was destroyed or no page has loaded yet.
     */
    public String getUrl() {
        if (webView != null && webView.getUrl() != null) {
            return webView.getUrl();
        }
        return "";
    }

    /**
     * Reads the live setting, so it reflects the last applyUserAgent call; returns "" after
     * destroy.
     */
    public String getUserAgent() {
        String ua = "";
        if (webView != null) {
            ua = webView.getSettings().getUserAgentString();
        }
        return ua;
    }

    public synchronized WebView getWebView() {
        return webView;
    }

    public synchronized void goBack() {
        if (webView != null)
            webView.goBack();
    }

    public synchronized void goForward() {
        if (webView != null)
            webView.goForward();
    }

    /**
     * The view is detached from its parent before being destroyed, then loading stops and the view
     * is paused and cleared; destroy itself runs only on API 18+. Setting webView to null
     * afterwards turns the null-checked methods into no-ops, and a second call does nothing.
     */
    public synchronized void destroy() {
        WebView web = webView;
        if (web != null) {
            final ViewGroup parent = (ViewGroup) web.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroyDrawingCache();
            if (Build.VERSION.SDK_INT >= 18) {
                webView.destroy();
            }
            webView = null;
        }
    }

    public synchronized void onPause() {
        WebView web = webView;
        if (web != null) {
            web.onPause();
        }
    }

    public synchronized void onResume() {
        WebView web = webView;
        if (web != null) {
            web.onResume();
        }
    }

    /**
     * WebView.pauseTimers acts on every WebView in the process, not just this tab, so other tabs
     * also stay paused until resumeTimers runs.
     */
    public synchronized void pauseTimers() {
        WebView web = webView;
        if (web != null) {
            web.pauseTimers();
        }
    }

    public synchronized void reload() {
        WebView web = webView;
        if (web != null) {
            web.reload();
        }
    }

    public synchronized void resumeTimers() {
        WebView web = webView;
        if (web != null) {
            web.resumeTimers();
        }
    }

    public synchronized void stopLoading() {
        WebView web = webView;
        if (web != null) {
            web.stopLoading();
        }
    }

    /**
     * Chooses the agent by number. 1 is the device default: WebSettings.getDefaultUserAgent on API
     * 17+, the captured userAgent below that. 2, 3 and 5 are fixed strings, and 4 is the
     * "userAgentString" preference with userAgent as the fallback. Any other number leaves the
     * current agent, and nothing happens after destroy.
     */
    @SuppressLint("NewApi")
    public final void applyUserAgent(Context activity, int choosenUserAgent) {
        WebView web = webView;
        if (web == null) {
            return;
        }
        WebSettings settings = web.getSettings();
        switch (choosenUserAgent) {
            case 1:
                if (sdkVersion >= 17) {
                    settings.setUserAgentString(WebSettings.getDefaultUserAgent(activity));
                } else {
                    settings.setUserAgentString(userAgent);
                }
                break;
            case 2:
                settings.setUserAgentString(
                        "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36");
                break;
            case 3:
                settings.setUserAgentString(
                        "Mozilla/5.0 (Linux; U; Android 4.4; en-us; Nexus 4 Build/JOP24G) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
                break;
            case 4:
                String userAgentString = AppSettings.getInstance().preferences.getString("userAgentString", userAgent);
                // An empty agent string makes WebSettings use its default, so a single space is
                // set instead for a null or empty preference.
                if (userAgentString == null || userAgentString.isEmpty()) {
                    userAgentString = " ";
                }
                settings.setUserAgentString(userAgentString);
                break;
            case 5:
                settings.setUserAgentString("Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.87 Mobile Safari/537.36");
                break;
        }
    }

    /**
     * Requires a non-null webView; applySettings calls it only after its own check. The view
     * background is set to black or white to match the mode, and the flag goes to NightModeHelper
     * with true as the third argument.
     */
    public void setDarkMode(boolean enable) {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        darkMode = false;
        switch (enable ? 1 : 0) {
            case 0:
                webView.setBackgroundColor(Color.WHITE);
                darkMode = false;
                NightModeHelper.setNightMode(webView, darkMode, true);
                break;
            case 1:
                webView.setBackgroundColor(Color.BLACK);
                darkMode = true;
                NightModeHelper.setNightMode(webView, darkMode, true);
                break;
        }
    }


    /**
     * Page script calls these methods on a WebView background thread, not the UI thread.
     */
    class JSInterface {

        public final Activity activity;

        public JSInterface(Activity a) {
            this.activity = a;
        }

        @JavascriptInterface
        public void log(String msg) {
        }

        @JavascriptInterface
        public void toast(String toast) {
            ToastUtils.showToast(activity, toast, true);
        }

        /**
         * Expects a JSON string. It reads page_id, then
         * page_insights[page_id].post_context.story_fbid[0] as the story id, and requests the
         * permalink with a fixed mobile user agent; DashManifestCallback gets the body
         * asynchronously. For page_id 42 and story_fbid ["7"] the query is story_fbid=7&id=42. A
         * missing key or bad JSON is caught and printed, and an empty story_fbid array gives an
         * empty story id.
         */
        @JavascriptInterface
        public void downloadFacebookVideo(final String response) {
            try {
                final String pageId = HttpGetter.toJson(response).opt("page_id").toString();
                final String videoId = HttpGetter.toJson(response)
                        .getJSONObject("page_insights").getJSONObject(pageId)
                        .getJSONObject("post_context").getJSONArray("story_fbid").optString(0);
                String fbUrl = "https://m.facebook.com/permalink.php?story_fbid=" + videoId + "&id=" + pageId;
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("user-agent", "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.87 Mobile Safari/537.36");

                String inputStream = fbUrl;

                DashManifestCallback cb = new DashManifestCallback(this);
                ApiClient.getBackend().callUrl(hashMap, inputStream).enqueue(new BodyStringCallbackAlt(cb));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Does nothing for a destroyed tab or for a page URL that UrlUtils.isSpecialUrl accepts. With
     * a non-null result, an image hit (IMAGE_TYPE or SRC_IMAGE_ANCHOR_TYPE) opens the full menu
     * for the hit-test URL with this tab's user agent; any other hit opens the link menu for
     * result. Without a result, both menus use the hit-test extra, and nothing shows if that extra
     * is null.
     */
    public static void showContextMenu(BrowserTab webTab, String result) {
        if (webTab.webView != null) {
            WebView.HitTestResult result2 = webTab.webView.getHitTestResult();
            String eventUrl = webTab.webView.getUrl();
            if (eventUrl != null && UrlUtils.isSpecialUrl(eventUrl)) {
                return;
            }
            if (result != null) {
                if (result2 != null) {
                    if (result2.getType() == WebView.HitTestResult.IMAGE_TYPE || result2.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        webTab.downloadHelper.showFullLinkMenu(webTab.activity, result2.getExtra(), webTab.getUserAgent());
                    } else {
                        webTab.downloadHelper.showLinkMenu(webTab.activity, result);
                    }
                } else {
                    webTab.downloadHelper.showLinkMenu(webTab.activity, result);
                }
            } else if (result2 != null && result2.getExtra() != null) {
                String intentName2 = result2.getExtra();
                if (result2.getType() == WebView.HitTestResult.IMAGE_TYPE || result2.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    webTab.downloadHelper.showFullLinkMenu(webTab.activity, intentName2, webTab.getUserAgent());
                } else {
                    webTab.downloadHelper.showLinkMenu(webTab.activity, intentName2);
                }
            }
        }
    }

    /**
     * Also false after destroy.
     */
    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    /**
     * Each load carries the headers applySettings last put in extraHeaders.
     */
    public synchronized void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url, extraHeaders);
        }
    }
}
