/*
 * Finds video links in two ways. parseUrl downloads a page, cuts out a container between patterns,
 * takes a link from it and may prepend a prefix. The inner web client instead watches a WebView:
 * after each page load it runs a script. For every resource the page loads, it checks the URL for
 * a marker and on a hit converts it to BrowserMediaModel items and notifies the listener with the
 * page title and source URL. findVideoLink is a static helper that splits page text and returns
 * the first piece containing a URL-shaped match.
 */
package media.parser;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.text.StringDecoder;

import com.greendao.orm.bmodel.BrowserMediaModel;
import com.greendao.orm.bmodel.HttpGetter;
import com.greendao.orm.bmodel.MediaDownloadable;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class WebViewParser extends MediaParser {
    /**
     * pageTitle and sourceUrl are sent to the listener as the referer and page URL when resources
     * are reported. Nothing in this class assigns them.
     */
    public String pageTitle;
    /**
     * Must be assigned before page script calls downloadVideo, which posts to this view.
     */
    public WebView webView = null;
    public String sourceUrl;

    class TiktokWebClient extends WebViewClient {
        public TiktokWebClient(WebClientConfig webClientConfig) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // evaluateJavascript exists from API 19. Older versions run the script through loadUrl
            // instead.
            if (Build.VERSION.SDK_INT >= 19) {
                view.evaluateJavascript(StringDecoder.decode(230), null);
            } else {
                view.loadUrl(StringDecoder.decode(231));
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Runs for every resource a page loads, so one page can produce many separate
            // notifications.
            ArrayList<MediaDownloadable> results = WebViewParser.this.parseDirectLink(url);
            if (!results.isEmpty()) {
                ArrayList<BrowserMediaModel> finalResults = new ArrayList();
                if (!results.isEmpty()) {
                    for (int i = 0; i < results.size(); i++) {
                        MediaDownloadable r = (MediaDownloadable) results.get(i);
                        String cleanUrl = r.url;
                        // Applies the same exclusion check and two-marker truncation as
                        // ParserTask.
                        if (!(cleanUrl == null || TextUtils.isEmpty(cleanUrl) || cleanUrl.matches(StringDecoder.decode(226)))) {
                            if (cleanUrl.contains(StringDecoder.decode(227)) && cleanUrl.contains(StringDecoder.decode(228))) {
                                cleanUrl = cleanUrl.substring(0, cleanUrl.indexOf(StringDecoder.decode(229)));
                            }
                            finalResults.add(new BrowserMediaModel(WebViewParser.this.pageTitle, cleanUrl, r.quality.toString(), HttpGetter.getExtension(cleanUrl), -1L, WebViewParser.this.sourceUrl, r.isVideo));
                        }
                    }
                }
                WebViewParser webViewParser = WebViewParser.this;
                // Notifies directly, without the handler, always with index 0.
                webViewParser.notifyListener(finalResults, WebViewParser.this.pageTitle, WebViewParser.this.sourceUrl, 0);
            }
            super.onLoadResource(view, url);
        }
    }

    public WebViewParser(OnMoviesGotListener listener) {
        super(listener);
    }

    public static String getPageTitle(WebViewParser parser) {
        return parser.pageTitle;
    }

    public static String getSourceUrl(WebViewParser parser) {
        return parser.sourceUrl;
    }

    public static String findVideoLink(String pageSource) {
        Pattern urlPattern;
        // The pattern is compiled again on every call.
        urlPattern = Pattern.compile(StringDecoder.decode(232));
        // With the first marker present, the search narrows to the text between one pattern pair.
        // With two other markers together, a different pair is used. With neither, the whole
        // source is searched.
        if (pageSource.contains(StringDecoder.decode(233))) {
            pageSource = HttpGetter.matchString(pageSource, StringDecoder.decode(234), StringDecoder.decode(235));
        } else if (pageSource.contains(StringDecoder.decode(236)) && pageSource.contains(StringDecoder.decode(237))) {
            pageSource = HttpGetter.matchString(pageSource, StringDecoder.decode(238), StringDecoder.decode(239));
        }
        String[] values = pageSource.split(StringDecoder.decode(240));
        if (values.length <= 0) {
            return StringDecoder.decode(241);
        }
        for (String val : values) {
            // find rather than matches, so a piece only needs to contain a URL-shaped part. Pieces
            // are tested in order and the first hit wins.
            if (!TextUtils.isEmpty(val) && urlPattern.matcher(val).find()) {
                return val;
            }
        }
        // Same fallback as when splitting yields no pieces.
        return StringDecoder.decode(241);
    }

    public ArrayList<MediaDownloadable> parseDirectLink(String url) {
        ArrayList<MediaDownloadable> links = new ArrayList();
        String link = StringDecoder.decode(253);
        // The marker test ignores case, but the result keeps the URL's original casing.
        if (url.toLowerCase().contains(StringDecoder.decode(254))) {
            link = url;
        }
        if (!TextUtils.isEmpty(link)) {
            // At most one downloadable is returned.
            links.add(new MediaDownloadable(link, -1, StringDecoder.decode(255), true));
        }
        return links;
    }

    /**
     * Exposed to page script through the JavaScript bridge. It loads the given URL in this
     * parser's view.
     */
    @JavascriptInterface
    public void downloadVideo(String url) {
        // The bridge runs on its own thread; the WebView is driven from its own
        this.webView.post(() -> this.webView.loadUrl(url));
    }

    @Override
    public ArrayList<MediaDownloadable> parseUrl(String url) {
        ArrayList<MediaDownloadable> results = new ArrayList();
        StringDecoder.decode(245);
        // The page body is fetched with the shared request headers and narrowed to the container
        // between a pattern pair.
        String videoContainer = HttpGetter.matchString(fetchContent(url), StringDecoder.decode(246), StringDecoder.decode(247));
        if (!TextUtils.isEmpty(videoContainer)) {
            String cleanUrl = HttpGetter.matchString(videoContainer, StringDecoder.decode(248), StringDecoder.decode(249));
            // A non-empty link that lacks a marker gets a prefix prepended. Links that already
            // contain the marker are kept as they are.
            if (!(TextUtils.isEmpty(cleanUrl) || cleanUrl.contains(StringDecoder.decode(250)))) {
                cleanUrl = StringDecoder.decode(251) + cleanUrl;
            }
            if (!TextUtils.isEmpty(cleanUrl)) {
                // Only one link per page is returned.
                results.add(new MediaDownloadable(cleanUrl, -1, StringDecoder.decode(252), true));
            }
        }
        return results;
    }
}
