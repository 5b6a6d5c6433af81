/*
 * Result handler for the viewport-width script: when the script's value arrives, it passes false
 * to WebViewHandler.setViewportAdjusted for the owning handler.
 */
package app.browser.nightmode;

import android.webkit.ValueCallback;

public class JsResultCallback implements ValueCallback {
     public final ViewportRunnable owner;

    public JsResultCallback(ViewportRunnable _this) {
        this.owner = _this;
    }

    @Override
    public void onReceiveValue(final Object result) {
        String var = (String) result;
        WebViewHandler.setViewportAdjusted(this.owner.browser, false);
    }
}
