/*
 * Handles a tab's WebView page events and sends load start, finish, resource and error notices to
 * the host screen only while the tab is the current one. Requests the AdBlocker blocks get an
 * empty text response, and intent:, market:, mailto: and tel: links go to other apps instead of
 * loading. HTTP authentication and form resubmission are asked of the user through dialogs whose
 * listeners answer the WebView. A zoom change can post a ViewportRunnable when textreflow is on;
 * zoomScale and viewportAdjusting, also written by the static setters, decide whether another one
 * is posted.
 */
package app.browser.nightmode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.browser.callback.BrowserChromeListener;
import app.settings.AppSettings;
import app.web.util.AdBlocker;
import app.web.util.UrlUtils;

import java.io.ByteArrayInputStream;
import java.net.URISyntaxException;

/**
 * The tab's WebViewClient: page events go to the host screen (only for the current tab), blocked
 * hosts get an empty response, app links open through intents.
 */
public class WebViewHandler extends WebViewClient {

    public final Activity activity;
    public final BrowserTab tab;
    public final BrowserChromeListener host;
    /**
     * The scale the page was last fitted to; onScaleChanged compares each new scale with it.
     */
    public float zoomScale = 0.0f;
    /**
     * True while a fitting runnable is queued, which keeps onScaleChanged from posting another.
     */
    public boolean viewportAdjusting = false;

    public WebViewHandler(Activity activity, BrowserTab tab) {
        this.activity = activity;
        this.tab = tab;
        this.host = (BrowserChromeListener) activity;
    }

    public static void applyViewportScale(WebViewHandler handler, float scale) {
        handler.zoomScale = scale;
    }

    public static void setViewportAdjusted(WebViewHandler handler, boolean adjusting) {
        handler.viewportAdjusting = adjusting;
    }

    /**
     * Compares the tab with the current tab by identity, so every page event of a background tab
     * is dropped.
     */
    public boolean isCurrent() {
        return host.getViewState().getCurrent() == tab;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (isCurrent()) {
            host.onPageUpdated(view, url);
            host.onSettingChanged(url, false);
            // Blank URLs do not trigger onReload.
            if (!UrlUtils.isBlank(url)) {
                host.onReload();
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (isCurrent()) {
            host.onPageCommitted(view, url);
            host.setFullscreen(view.canGoBack());
            host.setLoading(view.canGoForward());
            host.onSettingChanged(url, true);
            host.onPageStarted(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (isCurrent()) {
            host.onUrlChanged(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (isCurrent()) {
            host.onResume2();
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A blocked request gets a zero-byte 200 response, so the page sees an empty resource
        // instead of a network error; the super call lets the WebView load it normally.
        if (AdBlocker.getInstance().shouldBlock(request.getUrl().toString())) {
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            if (url.startsWith("intent:")) {
                // The parsed intent gets BROWSABLE, so only activities that accept browser links
                // can take it, and its component and selector are cleared, so the system resolves
                // it by action and data.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
                return true;
            }
            if (url.startsWith("market:") || url.startsWith("mailto:") || url.startsWith("tel:")) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        } catch (URISyntaxException | ActivityNotFoundException e) {
            // A bad intent URI or a link no app handles is still consumed, so the WebView does not
            // try to load the scheme itself.
            return true;
        }
        // Every other URL is loaded by the WebView in this tab.
        return false;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText name = new EditText(activity);
        name.setHint("Username");
        EditText password = new EditText(activity);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(name);
        layout.addView(password);
        new AlertDialog.Builder(activity)
                .setTitle(realm)
                .setView(layout)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new LoginAuthListener(this, name, password, handler))
                .setNegativeButton(android.R.string.cancel, new CancelAuthListener(this, handler))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        handler.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        new AlertDialog.Builder(activity)
                .setMessage("Send the form data again?")
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new ConfirmMessageListener(this, resend))
                .setNegativeButton(android.R.string.cancel, new CancelMessageListener(this, dontResend))
                .show();
    }

    /** With text reflow on, the page width is fitted again after a zoom change. */
    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        // Example: fitted at 1.0, a change to 1.005 differs by 0.005 and is ignored, while 1.5
        // posts a refit 100 ms later. postDelayed returns true when the runnable was queued, which
        // sets viewportAdjusting.
        if (view.isShown() && !viewportAdjusting && Math.abs(zoomScale - newScale) > 0.01f
                && AppSettings.getInstance().preferences.getBoolean("textreflow", false)) {
            viewportAdjusting = view.postDelayed(new ViewportRunnable(this, newScale, view), 100);
        }
    }
}
