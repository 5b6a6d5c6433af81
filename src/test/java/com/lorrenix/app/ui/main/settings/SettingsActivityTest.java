/*
 * Opens SettingsActivity with its SettingsFragment and checks that changed preferences reach
 * AppSettings, MyApp and the Fetch download manager. It also covers the brightness and clear-data
 * dialogs, restoring the defaults, recreating the screen, and the terms and privacy pages.
 * openSettings runs before each test: it resets the settings singleton, builds the activity,
 * settles the main looper and looks the fragment up. tap() is how the tests click a preference
 * row, and it is followed by reading the newest dialog where one opens.
 */
package com.lorrenix.app.ui.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceGroupAdapter;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.SeekBar;

import app.settings.AppSettings;
import app.settings.dialog.SettingsFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.greendao.orm.table.History;
import com.lorrenix.app.MyApp;
import com.lorrenix.app.R;
import com.tonyodev.fetch2.Fetch;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The controller is kept so that a test can recreate the same activity.
     */
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;
    private SettingsFragment fragment;

    @Before
    public void openSettings() {
        // the settings singleton of an earlier test's application is not this one's
        AppSettings.instance = null;
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller.get();
        // Idling lets the activity's fragment transaction finish before the fragment is looked up
        // by its container.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    /** Scrolls the preference list to the row of the key and taps it. */
    private void tap(String key) {
        RecyclerView list = fragment.getListView();
        // The adapter position comes from the preference key, not from a row index.
        int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(key);
        RecyclerView.ViewHolder row = null;
        // RecyclerView lays rows out lazily. Up to three rounds of scrolling and idling 100 ms are
        // tried until a holder exists at that position; if none appears, the click fails with a
        // NullPointerException.
        for (int i = 0; i < 3 && row == null; i++) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            row = list.findViewHolderForAdapterPosition(position);
        }
        row.itemView.performClick();
        // Idling lets the click's dialog or value change post before the caller looks at it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changedDownloadSettingsReachTheApp() {
        ListPreference retry = (ListPreference) fragment.findPreference("pref_download_retry_limit");
        // The value is persisted through the preference, and AppSettings reads 4 back with no tap.
        retry.setValue("4");
        assertEquals(4, AppSettings.getInstance().getRetryLimit());
        assertEquals(8, MyApp.maxConnections);
        // The switch starts off, so a single tap turns wifi-only on.
        tap("pref_download_wifi_only");
        assertTrue(AppSettings.getInstance().isWifiOnly());
    }

    @Test
    public void brightnessIsStored() {
        tap("pref_browser_bright_in_night");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.getCustomView().findViewById(R.id.seekbar)).setProgress(3);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(3, AppSettings.getInstance().getWebviewBrightness());
    }

    @Test
    public void clearUserDataClearsWhatItsBoxesName() {
        // A history row and a cookie for the same page give the dialog something to clear.
        new History("Page", "http://page.example/").save();
        CookieManager.getInstance().setCookie("http://page.example/", "a=1");
        tap("pref_clear_user_data");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.getCustomView().findViewById(R.id.checkHistory)).setChecked(true);
        ((CheckBox) dialog.getCustomView().findViewById(R.id.checkCookies)).setChecked(false);
        // Only the history box is checked, so history is emptied and the cookie survives.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(0, History.getAll().size());
        assertEquals("a=1", CookieManager.getInstance().getCookie("http://page.example/"));

        tap("pref_clear_user_data");
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.getCustomView().findViewById(R.id.checkCookies)).setChecked(true);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertNull(CookieManager.getInstance().getCookie("http://page.example/"));
    }

    @Test
    public void restoreDefaultsWritesThemBackReloadsTheScreenAndResetsTheDownloadManager() {
        tap("pref_download_wifi_only");
        ((ListPreference) fragment.findPreference("pref_download_concurrent_limit")).setValue("4");
        // Two settings are changed away from their defaults before the restore confirmation opens.
        tap("pref_restore_default");
        // what the screen hands the download manager from here on
        List<String> calls = new ArrayList<>();
        Fetch fetcher = MyApp.fetcher;
        // A proxy records each call as its name plus its first argument, then forwards it to the
        // real fetcher.
        MyApp.fetcher = (Fetch) Proxy.newProxyInstance(Fetch.class.getClassLoader(), new Class<?>[] {Fetch.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[0]);
                    return method.invoke(fetcher, args);
                });
        try {
            // the host calls the listener with a null key when the preferences are cleared
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The real fetcher is put back even if the click throws, so later tests use it.
            MyApp.fetcher = fetcher;
        }
        assertFalse(AppSettings.getInstance().isWifiOnly());
        assertEquals(2, AppSettings.getInstance().getConcurrentLimit());
        // Only the last two calls are compared, because earlier calls may come before them.
        assertEquals(List.of("setDownloadConcurrentLimit 4", "setGlobalNetworkType ALL"),
                calls.subList(calls.size() - 2, calls.size()));
        // The reloaded screen's switch shows the restored value.
        assertFalse(((SwitchPreferenceCompat) fragment.findPreference("pref_download_wifi_only")).isChecked());
        // the reloaded screen still answers its taps
        tap("pref_browser_bright_in_night");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRecreatedScreenHoldsOneSettingsList() {
        // Recreating restores the fragment, and the count of one shows that no second copy was
        // added.
        activity = controller.recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void termsAndPrivacyPages() {
        // The static flag is read when the activity is built, so it is set before each build.
        SimpleWebActivity.showingTerms = true;
        SimpleWebActivity terms = Robolectric.buildActivity(SimpleWebActivity.class).setup().get();
        assertEquals("Terms", terms.getSupportActionBar().getTitle());
        assertEquals("http://app.example/privacy", shadowOf(terms.webView).getLastLoadedUrl());
        SimpleWebActivity.showingTerms = false;
        assertEquals("Privacy", Robolectric.buildActivity(SimpleWebActivity.class).setup().get().getSupportActionBar().getTitle());
    }
}
