/*
 * Handles a fetched page: takes its first title, or a fixed fallback, and every distinct .mp4
 * address in it, builds one BrowserMediaModel per address and passes the list to the browser
 * screen's media listener with the mobile site address. Errors are ignored.
 */
package app.browser.nightmode;

import android.text.TextUtils;

import app.network.StringCallback;

import com.greendao.orm.bmodel.BrowserMediaModel;
import com.lorrenix.app.ui.browser.BrowserActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the video addresses out of a facebook permalink page and offers them as the page's media,
 * like the sniffer's own results.
 */
public class DashManifestCallback implements StringCallback {

    /**
     * The lazy part stops at the first ".mp4", then the rest runs to a quote, whitespace or angle
     * bracket, so a query string after .mp4 stays in the address.
     */
    public static final Pattern VIDEO_URL = Pattern.compile("https?://[^\"'\\s<>]+?\\.mp4[^\"'\\s<>]*");
    public static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>");

    public final BrowserTab.JSInterface bridge;

    public DashManifestCallback(BrowserTab.JSInterface bridge) {
        this.bridge = bridge;
    }

    /** The page's escaped addresses (\/, &amp;, &quot;) are unescaped before they are matched. */
    public static ArrayList<BrowserMediaModel> parseVideos(String html, String title, String site) {
        // Without this unescaping, JSON-escaped slashes would break the address pattern and &amp;
        // would stay inside the query strings.
        String page = html.replace("\\/", "/").replace("&amp;", "&").replace("&quot;", "\"").replace("\\u0025", "%");
        // A LinkedHashSet drops repeated addresses but keeps them in the order found.
        Set<String> urls = new LinkedHashSet<>();
        Matcher matcher = VIDEO_URL.matcher(page);
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        ArrayList<BrowserMediaModel> medias = new ArrayList<>();
        for (String url : urls) {
            medias.add(new BrowserMediaModel(title, url, "", "mp4", -1L, site, true));
        }
        return medias;
    }

    @Override
    public void onSuccess(String html) {
        if (html == null) {
            return;
        }
        Matcher titleMatcher = TITLE.matcher(html);
        // Only the first title tag counts; the raw page is searched, not the unescaped one.
        String title = titleMatcher.find() ? titleMatcher.group(1).trim() : "";
        if (TextUtils.isEmpty(title)) {
            title = "facebook video";
        }
        ArrayList<BrowserMediaModel> medias = parseVideos(html, title, "facebook.com");
        // bridge.activity must be a BrowserActivity, or this cast throws ClassCastException.
        BrowserActivity activity = (BrowserActivity) bridge.activity;
        activity.historyRecorder.listener.onMoviesGot(medias, title, "https://m.facebook.com", 0);
    }

    @Override
    public void onError(String error) {
    }
}
