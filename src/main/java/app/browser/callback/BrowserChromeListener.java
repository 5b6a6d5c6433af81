/*
 * Declares the callbacks a browser view host implements to hear about a page's lifecycle (started,
 * committed, updated, finished), load progress, titles and URL changes. It also carries custom
 * fullscreen views, file choosers, MIME downloads, media events and new-window requests. Further
 * calls ask the host to change toolbar menu items, loading and back-button state, fullscreen mode
 * and settings.
 */
package app.browser.callback;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.browser.nightmode.BrowserTab;
import app.browser.nightmode.TabState;

public interface BrowserChromeListener {
	
	void onClose();
	
	TabState getViewState();
	
	void onCreateWindow(Message resultMsg);
	
	void onFileChooserOpen(ValueCallback<Uri[]> callback);
	
	void onMimeDownload(String url, String mimeType);
	
	void onMediaAction(BrowserTab tab);

	
	void onMediaEvent(BrowserTab tab);
	
	void onResume2();
	
	void onPause2();
	
	void onPageUpdated(WebView webView, String url);
	
	void onPageFinished(WebView webView, String realUrl);
	
	void onPageStarted(WebView webView, String realUrl);
	
	void onPageCommitted(WebView webView, String realUrl);
	
	void onProgress(int progress);
	
	/**
	 * Takes the progress bar's maximum value together with whether the bar should be shown.
	 */
	void setProgressVisible(int progressBarMaxValue, boolean visible);
	
	void setBackEnabled(boolean canGoBack);
	
	void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);
	
	/**
	 * Same as onShowCustomView but also passes the screen orientation requested for the view.
	 */
	void onShowCustomViewOrientation(View view, WebChromeClient.CustomViewCallback callback, int requestedOrientation);

	
	void onTitleReceived(String title);
	
	void onUrlChanged(WebView webView,String url);
	
	void onSettingChanged(String key, boolean value);
	
	void setFullscreen(boolean fullscreen);
	void setMenuState(int id, boolean show);
	void setLoading(boolean loading);
	
	void onReload();
	
	void onHideCustomView();
	void openTab(boolean incognito);
}
