/*
 * Preference click handler that opens the settings fragment's brightness dialog and returns true
 * so the click counts as handled.
 */
package app.settings.dialog;

import android.support.v7.preference.Preference;

public class BrightnessClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment owner;

    public BrightnessClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment.showBrightnessDialog(this.owner);
        return true;
    }
}
