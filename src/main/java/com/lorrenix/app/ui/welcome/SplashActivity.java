/*
 * Shows a bouncing logo, then makes sure storage permissions are granted before calling
 * checkUpdate. checkUpdate fetches the "update" document from "d_root" and passes the result to
 * SplashController through DbConfigHandler and StartupListenerHolder. The static
 * startInitialization and routeNext are the entry points those handlers can call. routeNext picks
 * the next screen (browser, welcome or main) and always finishes the splash.
 */
package com.lorrenix.app.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import android.support.v4.app.ActivityCompat;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import app.cache.CacheManager;
import app.web.util.ElasticInterpolator;
import app.ui.main.events.DbConfigHandler;
import app.ui.main.events.StartupListenerHolder;
import app.ui.welcome.SplashController;
import app.ui.welcome.StoragePermissions;
import app.firestore.FirestoreHelper;
import app.ui.base.BaseActivity;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.BrowserActivity;
import com.lorrenix.app.ui.main.MainActivity;

import permissions.dispatcher.PermissionUtils;

public class SplashActivity extends BaseActivity {

    public InterstitialAdSlot mainModule;
    /**
     * Starts true and is recomputed by initMainModule. It becomes false only when the "main"
     * interstitial slot is missing or disabled.
     */
    public boolean mainReady = true;
    public LinearLayout logoContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().setContentView(R.layout.activity_splash);

        logoContainer = (LinearLayout) findViewById(R.id.logoContainer);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.bounce_down);
        // The elastic interpolator, with parameters 0.2 and 20, gives the bounce_down animation
        // its overshooting settle.
        animation.setInterpolator(new ElasticInterpolator(0.2, 20));
        logoContainer.startAnimation(animation);

        if (PermissionUtils.hasSelfPermissions(this, StoragePermissions.PERMISSIONS)) {
            checkUpdate();
        } else {
            // Request code 1 is sent along. The result goes through onRequestPermissionsResult to
            // StoragePermissions, not straight to checkUpdate.
            ActivityCompat.requestPermissions(this, StoragePermissions.PERMISSIONS, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StoragePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initMainModule() {
        AdManager.initAds(this);
        mainModule = AdManager.interstitialAds.get("main");
        // Null-safe: a missing "main" entry makes mainReady false and loads no ad.
        mainReady = mainModule != null && mainModule.isEnabled();
        if (mainReady) {
            mainModule.loadAd();
        }
    }

    public void checkUpdate() {
        StartupListenerHolder callback = new StartupListenerHolder(new SplashController(this));
        FirestoreHelper.fetchDocument("d_root", "update", new DbConfigHandler(callback));
    }

    public static void startInitialization(SplashActivity activity) {
        activity.initMainModule();
    }

    public static void routeNext(SplashActivity activity) {
        Intent intent = activity.getIntent();
        String query = null;

        if (intent != null) {
            String action = intent.getAction();
            String type = intent.getType();

            // Only a plain-text ACTION_SEND share counts as a query. Other intents, or a share
            // without EXTRA_TEXT, fall through to the normal startup route.
            if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type)) {
                query = intent.getStringExtra(Intent.EXTRA_TEXT);
            }
        }

        if (TextUtils.isEmpty(query)) {
            // The flag defaults to true when never stored, and the key is written false right
            // after reading. Welcome is chosen while no false value has been saved.
            boolean isWelcomeShown = CacheManager.getPrefs().preferences.getBoolean("_is_welcome_shown_", true);
            CacheManager.getPrefs().putBoolean2("_is_welcome_shown_", false);
            if (isWelcomeShown) {
                Intent intent2 = new Intent(activity, WelcomeActivity.class);
                activity.startActivity(intent2);
                // Each branch finishes the splash after starting the next screen, so Back will not
                // return here.
                activity.finish();
            } else {
                Intent intent2 = new Intent(activity, MainActivity.class);
                activity.startActivity(intent2);
                activity.finish();
            }
        } else {
            // The shared text becomes the browser query, with an empty string as the third
            // argument.
            Intent intent2 = BrowserActivity.newBrowserIntent(activity.activity, query, "");
            activity.startActivity(intent2);
            activity.finish();
        }
    }
}
