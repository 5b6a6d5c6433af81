package app.browser.nightmode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.browser.callback.BrowserChromeListener;

import com.lorrenix.app.MyApp;

/**
 * The tab's WebChromeClient: progress, title, icon, windows, fullscreen video and file choosing
 * go to the host screen.
 */
public class BrowserChromeClient extends WebChromeClient {

    public final Activity activity;
    public final BrowserTab tab;
    public final BrowserChromeListener host;

    public BrowserChromeClient(Activity activity, BrowserTab tab) {
        this.activity = activity;
        this.tab = tab;
        this.host = (BrowserChromeListener) activity;
    }

    public boolean isCurrent() {
        return host.getViewState().getCurrent() == tab;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (isCurrent()) {
            host.onProgress(newProgress);
        }
    }

    /** The title names the tab, goes to the history and, for the current tab, to the screen. */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        tab.tabInfo.setTitle(title);
        if (title != null && !title.isEmpty()) {
            host.onMimeDownload(title, view.getUrl());
        }
        if (isCurrent() && title != null) {
            host.onTitleReceived(title);
            host.onSettingChanged(view.getUrl(), true);
            host.onPageFinished(view, title);
        }
    }

    /** The icon is written to the cache dir under the page host's hash. */
    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        String url = view.getUrl();
        if (icon != null && url != null && Uri.parse(url).getHost() != null) {
            MyApp.cachedThreadExecutor.execute(new FaviconCacheWriter(Uri.parse(url), icon, activity));
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        host.onCreateWindow(resultMsg);
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        host.onMediaAction(tab);
    }

    @Override
    public void onRequestFocus(WebView view) {
        host.onMediaEvent(tab);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        host.onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        host.onShowCustomViewOrientation(view, callback, requestedOrientation);
    }

    @Override
    public void onHideCustomView() {
        host.onHideCustomView();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The host takes no upload, so the WebView ends the request itself.
        host.onFileChooserOpen(filePathCallback);
        return false;
    }
}
