/*
 * Preference click handler that forwards to the settings fragment's restore-defaults action and
 * returns true so the click counts as handled.
 */
package app.settings.dialog;

import android.support.v7.preference.Preference;

public class RestoreDefaultClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment owner;

    public RestoreDefaultClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment.onRestoreDefaultClicked(this.owner);
        return true;
    }
}
