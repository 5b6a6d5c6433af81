/*
 * Negative-button callback for the restore-defaults dialog; it does nothing, so every setting
 * stays as it was.
 */
package app.settings.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class RestoreDefaultCancelListener implements MaterialDialog.SingleButtonCallback {
    public RestoreDefaultCancelListener(SettingsFragment fragment) {
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
    }
}
