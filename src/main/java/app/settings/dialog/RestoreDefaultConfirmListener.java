package app.settings.dialog;

import a.b.k.f.x;

import android.content.Context;
import android.content.SharedPreferences;

import app.settings.AppSettings;

import c.a.a.DialogAction;
import c.a.a.MaterialDialog;

import com.lorrenix.app.R;

/**
 * Confirm callback that wipes stored settings, reapplies the pref_general defaults and rebuilds
 * the screen.
 */
public class RestoreDefaultConfirmListener implements MaterialDialog.SingleButtonCallback {
    public final SettingsFragment fragment;

    public RestoreDefaultConfirmListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // commit() writes synchronously, so the store is already empty when the defaults below are
        // written into it.
        AppSettings.getInstance().preferences.edit().clear().commit();
        Context context = fragment.getContext();
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("_has_set_default_values", 0);
        x manager = new x(context);
        manager.g = "settings";
        manager.c = null;
        manager.h = 0;
        manager.c = null;
        manager.a(context, R.xml.pref_general, null);
        // The marker is set only after the pref_general defaults have been applied.
        sharedPreferences.edit().putBoolean("_has_set_default_values", true).apply();
        fragment.a_3.j.K();
        fragment.a(R.xml.pref_general);
        // Runs last so the click listeners attach to the preferences the fragment holds after the
        // steps above.
        SettingsFragment.bindPreferenceListenersFor(fragment);
    }
}
