/*
 * Tracks the media on the page shown in a BrowserActivity. WebView page events call scanPage,
 * which hands new urls to UrlRouter along with the listener built here, and that listener fills
 * videos, files, pageTitle and pageIndex. pageUrl keeps the last url that was handed off
 * successfully, so repeated events for the same page are skipped. reset clears this state and
 * posts a ShowMediaRunnable with both flags false.
 */
package app.browser.media;

import android.webkit.WebView;

import app.download.DecodedStrings;
import app.media.util.FormatUtils;
import app.media.util.ToastUtils;
import app.text.StringDecoder;

import com.greendao.orm.bmodel.BrowserMediaModel;
import com.greendao.orm.bmodel.HttpGetter;
import com.lorrenix.app.MyApp;
import com.lorrenix.app.ui.browser.BrowserActivity;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Func;

import download.storage.FileNames;

import media.parser.MediaParser;
import media.parser.UrlRouter;

import java.util.ArrayList;

public class MediaSniffer {
    public ArrayList<BrowserMediaModel> videos;
    public ArrayList<BrowserMediaModel> files;
    public String pageUrl;
    public String pageTitle;
    public int pageIndex;
    public MediaParser.OnMoviesGotListener listener;
    public BrowserActivity activity;

    public MediaSniffer(BrowserActivity context) {
        this.pageUrl = StringDecoder.decode(169);
        this.videos = new ArrayList<>();
        this.files = new ArrayList<>();
        this.pageTitle = StringDecoder.decode(170);
        this.pageIndex = 0;
        this.listener = new MediaListListener(this);
        this.activity = context;
    }

    /**
     * Scans as soon as loading starts, using a decoded placeholder title, unless the domain
     * contains a decoded marker string; such pages are only scanned when they finish.
     */
    public void onPageStarted(WebView webView, String url) {
        String domain = FormatUtils.extractDomain(webView.getUrl());
        if (!domain.contains(StringDecoder.decode(172))) {
            this.scanPage(url, StringDecoder.decode(171), domain);
        }
    }

    public void onPageFinished(WebView webView, String pageUrl) {
        String domain = FormatUtils.extractDomain(webView.getUrl());
        this.scanPage(pageUrl, webView.getTitle(), domain);
    }

    public void onPageUpdated(WebView webView, String url) {
    }

    /**
     * appName receives the page domain from both callers.
     */
    public void scanPage(String url, String title, String appName) {

        if (!HttpGetter.isYoutubeUrl(url) && !this.pageUrl.equals(url)) {
            if (UrlRouter.handleUrl(url, title, appName, this.listener)) {
                // pageUrl only moves when UrlRouter accepts the url, so a url rejected on page
                // start is tried again on page finish.
                this.pageUrl = url;
            }
        }

    }

    public void reset() {
        this.videos.clear();
        this.files.clear();
        this.pageUrl = StringDecoder.decode(173);
        this.pageTitle = StringDecoder.decode(174);
        this.pageIndex = 0;

        this.activity.runOnUiThread(new ShowMediaRunnable(this,false, false));
    }



    /**
     * Builds the target path from userAgent, referer and forceSave through FileNames. Each request
     * joins the group DecodedStrings.decodedHash, a success goes to RequestCallback, and any
     * enqueue error shows a toast.
     */
    public static void enqueueDownload(String url, String userAgent, String referer,
                                        boolean forceSave) {
        String filePath = FileNames.buildFilePath(userAgent,referer,forceSave);

        Request request = new Request(url, filePath);
        request.setGroupId(DecodedStrings.decodedHash);

        MyApp.fetcher.enqueue(request, RequestCallback.INSTANCE, new Func<Error>() {
            @Override
            public void call(Error error) {
                ToastUtils.showToast(MyApp.appContext,
                        StringDecoder.decode(175), true);
            }
        });
    }

}
