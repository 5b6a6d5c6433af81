/*
 * Applies the cookie preference as a Bonsai CompletableAction. On subscribe it creates
 * CookieSyncManager below API 21, sets cookie acceptance from the "pref_cookie" setting, and
 * signals completion. It has no error path.
 */
package app.ui.browser.controller;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.settings.AppSettings;
import com.anthonycr.bonsai.CompletableAction;
import com.anthonycr.bonsai.CompletableSubscriber;

import com.lorrenix.app.ui.browser.BrowserActivity;

public class CookiePolicyConfigurator implements CompletableAction
{
    public final BrowserActivity activity;
    
    public CookiePolicyConfigurator(final BrowserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSubscribe(final CompletableSubscriber subscriber) {
        final CookieManager instance = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(this.activity);
        }
        // Cookies stay accepted when the setting was never stored, because the default is true.
        instance.setAcceptCookie(AppSettings.getInstance().preferences.getBoolean("pref_cookie", true));
        subscriber.onComplete();
    }
}
