/*
 * When restore-defaults is confirmed, resets every setting in three steps. It wipes the shared
 * preferences, rewrites the pref_general defaults into the "settings" file, then rebuilds the
 * fragment's preference screen. This order means the rebuilt screen shows the default values.
 */
package app.settings.dialog;

import android.content.Context;
import android.support.v7.preference.PreferenceManager;

import app.settings.AppSettings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.lorrenix.app.R;

public class RestoreDefaultConfirmListener implements MaterialDialog.SingleButtonCallback {
    public final SettingsFragment fragment;

    public RestoreDefaultConfirmListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // commit writes synchronously, so the cleared state is stored before the defaults are
        // written back.
        AppSettings.getInstance().preferences.edit().clear().commit();
        Context context = fragment.getContext();
        // Mode 0 is Context.MODE_PRIVATE. readAgain is true, so the pref_general defaults are
        // written even though the "_has_set_default_values" marker is already set.
        PreferenceManager.setDefaultValues(context, "settings", 0, R.xml.pref_general, true);
        // The old Preference objects are dropped and the screen is reinflated. Click listeners are
        // then bound again because the new Preference objects have none.
        fragment.getPreferenceScreen().removeAll();
        fragment.addPreferencesFromResource(R.xml.pref_general);
        SettingsFragment.bindPreferenceListenersFor(fragment);
    }
}
