package app.ui.browser.controller;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.settings.AppSettings;
import c.b.a.a_2;
import c.b.a.d_2;
import c.b.a.m_2;

import com.lorrenix.app.ui.browser.BrowserActivity;

public class CookiePolicyConfigurator implements a_2<Void>
{
    public final BrowserActivity activity;
    
    public CookiePolicyConfigurator(final BrowserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void a(final m_2<Void> subscriber) {
        final CookieManager instance = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(this.activity);
        }
        // Cookies are accepted when "pref_cookie" has never been set.
        instance.setAcceptCookie(AppSettings.getInstance().preferences.getBoolean("pref_cookie", true));
        ((d_2.SubscriberImpl)subscriber).a();
    }
}
