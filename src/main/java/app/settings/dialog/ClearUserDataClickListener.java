/*
 * Preference click handler that forwards to the settings fragment's clear-user-data action and
 * returns true so the click counts as handled.
 */
package app.settings.dialog;

import android.support.v7.preference.Preference;

public class ClearUserDataClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment owner;

    public ClearUserDataClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment.onClearUserDataClicked(this.owner);
        return true;
    }
}
