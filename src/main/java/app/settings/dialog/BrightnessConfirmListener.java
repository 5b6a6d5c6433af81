/*
 * When the brightness dialog's positive button is pressed, saves the value chosen in
 * SettingsFragment's seek bar, read at that moment.
 */
package app.settings.dialog;

import app.settings.AppSettings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class BrightnessConfirmListener implements MaterialDialog.SingleButtonCallback {
    public final SettingsFragment fragment;

    public BrightnessConfirmListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The progress is stored as the webview brightness unchanged; showBrightnessDialog loads
        // it back into the bar the next time it is shown.
        AppSettings.getInstance().setWebviewBrightness(SettingsFragment.getBrightnessSeekBar(fragment).getProgress());
    }
}
