package app.settings.dialog;

import c.a.a.DialogAction;
import c.a.a.MaterialDialog;

/**
 * Cancel callback for the restore-defaults dialog. It changes nothing, so stored settings stay as
 * they are.
 */
public class RestoreDefaultCancelListener implements MaterialDialog.SingleButtonCallback {
    public RestoreDefaultCancelListener(SettingsFragment fragment) {
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
    }
}
