package com.lorrenix.app.ui.main.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import app.media.util.OverlayPermission;
import app.settings.AppSettings;
import app.settings.dialog.SettingsFragment;
import app.ui.base.BaseActivity;

import com.lorrenix.app.MyApp;
import com.lorrenix.app.R;
import com.lorrenix.app.clipmonitor.ClipMonitorService;

/**
 * Uses the {@link SettingsFragment} class to manage the actual settings.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // View and toolbar
        setContentView(R.layout.activity_settings);
        setupToolbar(getString(R.string.string_settings), true);

        // Preferences: store the current values again
        AppSettings.getInstance().setDownloadLocation(AppSettings.getInstance().getDownloadLocation());
        AppSettings.getInstance().setConcurrentLimit(AppSettings.getInstance().getConcurrentLimit());
        AppSettings.getInstance().setWifiOnly(AppSettings.getInstance().isWifiOnly());
        AppSettings.getInstance().setRetryLimit(AppSettings.getInstance().getRetryLimit());

        // Put the settings fragment into the container
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameContainer, new SettingsFragment());
        transaction.commit();
    }

    /**
     * The overlay settings screen is started by this activity, so its result comes back here
     * rather than to the fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OverlayPermission.overlayRequestCode) {
            ClipMonitorService.start(MyApp.appContext);
        }
    }

}
