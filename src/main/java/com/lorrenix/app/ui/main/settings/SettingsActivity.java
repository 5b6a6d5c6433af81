package com.lorrenix.app.ui.main.settings;

import a.b.j.a.C;
import a.b.j.a.d_2;

import android.os.Bundle;

import app.settings.AppSettings;
import app.settings.dialog.SettingsFragment;
import app.ui.base.BaseActivity;

import com.lorrenix.app.R;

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
        AppSettings.getInstance().setDownloadPath(AppSettings.getInstance().getDownloadPath());
        AppSettings.getInstance().setDownloadThreads(AppSettings.getInstance().getDownloadThreads());
        AppSettings.getInstance().setWifiOnly(AppSettings.getInstance().getWifiOnly());
        AppSettings.getInstance().setNotificationsEnabled(AppSettings.getInstance().getNotificationsEnabled());

        // Put the settings fragment into the container
        C transaction = p().a();
        transaction.a(R.id.frameContainer, new SettingsFragment());
        ((d_2) transaction).a(false);
    }

}
