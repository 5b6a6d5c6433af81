/*
 * Posted with a scale and a view: run passes the scale to WebViewHandler.applyViewportScale, then
 * evaluates a script that sets the page body's width to the window's inner width. JsResultCallback
 * handles the result, and run must execute on the UI thread as evaluateJavascript requires.
 */
package app.browser.nightmode;

import android.webkit.WebView;

public class ViewportRunnable implements Runnable {
     public final float scale;
     public final WebView webView;
     public final WebViewHandler browser;

    public ViewportRunnable(WebViewHandler browser, float scale, WebView view) {

        this.browser = browser;
        this.scale = scale;
        this.webView = view;
    }

    @Override
    public void run() {
        WebViewHandler.applyViewportScale(browser, this.scale);
        webView.evaluateJavascript("javascript:document.getElementsByTagName('body')[0].style.width=window.innerWidth+'px';", new  JsResultCallback(this));
    }
}
