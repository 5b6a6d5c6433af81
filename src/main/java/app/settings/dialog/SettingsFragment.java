/*
 * Settings screen stored in the "settings" SharedPreferences file. It inflates pref_general, wires
 * click handlers for clearing user data, restoring defaults and night brightness, and acts on
 * changes to the download and clip-monitor keys. The change listener is registered in onResume and
 * removed in onPause, so changes are acted on only while the screen is resumed. Dialog buttons are
 * handled by separate listener classes that call back into the static helpers here.
 * ClearUserDataDialog holds one dialog's checkboxes, plus static flags that remember the last
 * confirmed choice.
 */
package app.settings.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebIconDatabase;
import android.webkit.WebStorage;
import android.webkit.WebViewDatabase;
import android.widget.CheckBox;
import android.widget.SeekBar;

import app.media.util.OverlayPermission;
import app.settings.AppSettings;
import app.sugar.DbRecord;
import app.web.util.Utils;

import com.afollestad.materialdialogs.MaterialDialog;

import com.greendao.orm.table.History;
import com.lorrenix.app.MyApp;
import com.lorrenix.app.R;
import com.lorrenix.app.clipmonitor.ClipMonitorService;

import java.io.File;

public class SettingsFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Built on the first showBrightnessDialog call and reused afterwards, together with
     * brightnessSeekBar.
     */
    public MaterialDialog brightnessDialog;
    public SeekBar brightnessSeekBar;

    /**
     * Loads pref_general into the "settings" preferences that AppSettings reads.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The file name is set before inflating, so the inflated preferences read and write that
        // file instead of the default one.
        getPreferenceManager().setSharedPreferencesName("settings");
        addPreferencesFromResource(R.xml.pref_general);
        // Bound after inflation, because findPreference only finds preferences that have already
        // been added.
        bindPreferenceListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so no registration outlives the resumed
        // state.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    /**
     * Static wrappers let callers that hold only a fragment reference open the dialogs.
     */
    public static void onClearUserDataClicked(SettingsFragment fragment) {
        fragment.showClearUserDataDialog();
    }

    public static void onRestoreDefaultClicked(SettingsFragment fragment) {
        fragment.showRestoreDefaultDialog();
    }

    public static void showBrightnessDialog(SettingsFragment fragment) {
        // The dialog and its seek bar are created once; later calls reuse both.
        if (fragment.brightnessDialog == null) {
            View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.layout_browser_brightness_dialog, null);
            fragment.brightnessSeekBar = (SeekBar) view.findViewById(R.id.seekbar);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.getContext());
            builder.title(builder.getContext().getText(R.string.browser_bright_in_night));
            builder.customView(view, true);
            builder.positiveText(R.string.action_ok);
            builder.onPositive(new BrightnessConfirmListener(fragment));
            // The negative button has no callback, so cancelling keeps the saved brightness.
            builder.negativeText(R.string.cancel);
            fragment.brightnessDialog = builder.build();
        }
        // Skipped while the dialog is already showing, so a repeat click neither resets the bar
        // nor opens a second copy. Each new show reloads the saved brightness, discarding moves
        // left unsaved by a cancel.
        if (!fragment.brightnessDialog.isShowing()) {
            fragment.brightnessSeekBar.setProgress(AppSettings.getInstance().getWebviewBrightness());
            fragment.brightnessDialog.show();
        }
    }

    public static SeekBar getBrightnessSeekBar(SettingsFragment fragment) {
        return fragment.brightnessSeekBar;
    }

    /**
     * Lets RestoreDefaultConfirmListener rebind the click handlers after it rebuilds the screen.
     */
    public static void bindPreferenceListenersFor(SettingsFragment fragment) {
        fragment.bindPreferenceListeners();
    }

    /**
     * All three keys must exist in pref_general; a missing key makes findPreference return null
     * and this call throw.
     */
    public final void bindPreferenceListeners() {
        findPreference("pref_clear_user_data").setOnPreferenceClickListener(new ClearUserDataClickListener(this));
        findPreference("pref_restore_default").setOnPreferenceClickListener(new RestoreDefaultClickListener(this));
        findPreference("pref_browser_bright_in_night").setOnPreferenceClickListener(new BrightnessClickListener(this));
    }

    public final void showClearUserDataDialog() {
        // A new holder is created for each show; only the static flags carry over between shows.
        ClearUserDataDialog dialog = new ClearUserDataDialog(getActivity());
        MaterialDialog.Builder builder = new MaterialDialog.Builder(dialog.context);
        builder.title("Clear user data");
        builder.positiveText("Clear");
        builder.negativeText("Cancel");
        builder.customView(LayoutInflater.from(builder.getContext()).inflate(R.layout.setting_clear_user_data_dialog, null), true);
        builder.onPositive(new ClearUserDataConfirmListener(dialog));
        builder.onNegative(new ClearUserDataCancelListener(dialog));
        // The built dialog is stored before its custom view is searched. The checkboxes found
        // there are kept on the holder, where applyClearUserData reads them on confirm.
        dialog.dialog = builder.build();
        View view = dialog.dialog.getCustomView();
        dialog.historyCheck = (CheckBox) view.findViewById(R.id.checkHistory);
        dialog.cachedPagesCheck = (CheckBox) view.findViewById(R.id.checkCachedPages);
        dialog.locationCheck = (CheckBox) view.findViewById(R.id.checkLocationInfo);
        dialog.passwordsCheck = (CheckBox) view.findViewById(R.id.checkPasswords);
        dialog.cookiesCheck = (CheckBox) view.findViewById(R.id.checkCookies);
        // The checkboxes start from the last confirmed choices; on first use only history is
        // checked.
        dialog.historyCheck.setChecked(ClearUserDataDialog.clearHistory);
        dialog.cachedPagesCheck.setChecked(ClearUserDataDialog.clearCachedPages);
        dialog.locationCheck.setChecked(ClearUserDataDialog.clearLocationInfo);
        dialog.passwordsCheck.setChecked(ClearUserDataDialog.clearPasswords);
        dialog.cookiesCheck.setChecked(ClearUserDataDialog.clearCookies);
        dialog.dialog.show();
    }

    public final void showRestoreDefaultDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(builder.getContext().getText(R.string.restore_default));
        builder.content(builder.getContext().getText(R.string.restore_default_desc));
        builder.positiveText("Confirm");
        builder.negativeText("Cancel");
        builder.onPositive(new RestoreDefaultConfirmListener(this));
        builder.onNegative(new RestoreDefaultCancelListener(this));
        builder.build().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == OverlayPermission.overlayRequestCode) {
            ClipMonitorService.start(MyApp.appContext);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The host passes a null key when the preferences are cleared (Restore defaults).
        if (key == null) return;
        // A value of -1 marks a key this fragment does not handle.
        int keyIndex;
        int hashCode = key.hashCode();
        // A hash match only narrows the candidates and the equals call decides, so any other key
        // with a colliding hash still ends with -1.
        if (hashCode != -1451938066) {
            if (hashCode != -833484087) {
                if (hashCode != -288244933) {
                    if (hashCode == 1649627143 && key.equals("pref_clip_monitor")) {
                        keyIndex = 3;
                    } else {
                        keyIndex = -1;
                    }
                } else if (key.equals("pref_download_wifi_only")) {
                    keyIndex = 1;
                } else {
                    keyIndex = -1;
                }
            } else if (key.equals("pref_download_retry_limit")) {
                keyIndex = 2;
            } else {
                keyIndex = -1;
            }
        } else if (key.equals("pref_download_concurrent_limit")) {
            keyIndex = 0;
        } else {
            keyIndex = -1;
        }
        // The three download keys share one MyApp.applySettings call, so another download key
        // needs only a new case label.
        switch (keyIndex) {
            case 0:
            case 1:
            case 2:
                MyApp.applySettings();
                return;
            case 3:
                // The new value is read through AppSettings, not from the sharedPreferences
                // argument.
                if (AppSettings.getInstance().isClipMonitor()) {
                    if (OverlayPermission.hasOverlayPermission()) {
                        ClipMonitorService.start(MyApp.appContext);
                        return;
                    } else {
                        // Without overlay permission the service is not started here;
                        // SettingsActivity.onActivityResult starts it after the request.
                        OverlayPermission.requestOverlayPermission((Activity) getActivity(), (DialogInterface.OnDismissListener) null);
                        return;
                    }
                } else {
                    // Turning the preference off stops the service whether or not overlay
                    // permission is held.
                    ClipMonitorService.stop(MyApp.appContext);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Holds one dialog's context and views; showClearUserDataDialog fills every field before the
     * dialog can be confirmed.
     */
    static class ClearUserDataDialog {
        // Last checkbox choices, restored when the dialog is shown again
        public static boolean clearCachedPages = false;
        public static boolean clearCookies = false;
        public static boolean clearHistory = true;
        public static boolean clearLocationInfo = false;
        public static boolean clearPasswords = false;
        public MaterialDialog dialog;
        public CheckBox cachedPagesCheck;
        public CheckBox cookiesCheck;
        public Context context;
        public CheckBox historyCheck;
        public CheckBox locationCheck;
        public CheckBox passwordsCheck;

        public ClearUserDataDialog(Context context) {
            this.context = context;
        }

        /**
         * All five checkbox states are copied to the static flags before any clearing starts.
         */
        public static void applyClearUserData(ClearUserDataDialog dialog) {
            clearHistory = dialog.historyCheck.isChecked();
            clearCachedPages = dialog.cachedPagesCheck.isChecked();
            clearLocationInfo = dialog.locationCheck.isChecked();
            clearPasswords = dialog.passwordsCheck.isChecked();
            clearCookies = dialog.cookiesCheck.isChecked();
            // History also clears WebView form data, HTTP auth credentials and the app cache
            // directory. Below API 18 it also clears saved usernames and passwords and all web
            // icons.
            if (clearHistory) {
                Context context = dialog.context;
                DbRecord.deleteAll(History.class);
                WebViewDatabase instance = WebViewDatabase.getInstance(context);
                instance.clearFormData();
                instance.clearHttpAuthUsernamePassword();
                if (Build.VERSION.SDK_INT < 18) {
                    instance.clearUsernamePassword();
                    WebIconDatabase.getInstance().removeAllIcons();
                }
                // Errors while deleting the cache are swallowed so the remaining steps still run.
                try {
                    File cacheDir = context.getCacheDir();
                    if (cacheDir != null && cacheDir.isDirectory()) {
                        Utils.deleteRecursive(cacheDir);
                    }
                } catch (Exception e) {
                }
            }
            // Deletes the same cache directory as the history branch, so with both boxes checked
            // it runs twice.
            if (clearCachedPages) {
                try {
                    File cacheDir = dialog.context.getCacheDir();
                    if (cacheDir != null && cacheDir.isDirectory()) {
                        Utils.deleteRecursive(cacheDir);
                    }
                } catch (Exception e) {
                }
            }
            if (clearLocationInfo) {
                GeolocationPermissions.getInstance().clearAll();
            }
            if (clearCookies) {
                Context context = dialog.context;
                CookieManager instance = CookieManager.getInstance();
                // From API 21 the asynchronous removeAllCookies is used with no callback. Older
                // versions need a CookieSyncManager instance before removeAllCookie.
                if (Build.VERSION.SDK_INT >= 21) {
                    instance.removeAllCookies(null);
                } else {
                    CookieSyncManager.createInstance(context);
                    instance.removeAllCookie();
                }
            }
            if (clearPasswords) {
                // This option calls WebStorage.deleteAllData, which removes all data held in
                // WebStorage.
                WebStorage.getInstance().deleteAllData();
            }
        }
    }
}
