/*
 * Shows one web page in a WebView under a toolbar titled "Terms" or "Privacy", chosen by the
 * static showingTerms flag. Callers must set that flag before the activity is created, because
 * onCreate reads it only once.
 */
package com.lorrenix.app.ui.main.settings;

import android.os.Bundle;
import android.webkit.WebView;

import app.ui.base.BaseActivity;

import com.lorrenix.app.R;

public class SimpleWebActivity extends BaseActivity {

    public WebView webView;

    // true shows the "Terms" title, false the "Privacy" title
    public static boolean showingTerms = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply layout
        getDelegate().setContentView(R.layout.activity_simple_web);

        // Apply toolbar
        if (showingTerms) {
            setupToolbar("Terms", true);
        } else {
            setupToolbar("Privacy", true);
        }

        // View
        webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl("http://app.example/privacy");

    }

}
