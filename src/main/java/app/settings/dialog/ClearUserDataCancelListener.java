/*
 * Negative-button callback for the clear-user-data dialog. It does nothing, so cancelling leaves
 * data and the remembered checkbox choices unchanged.
 */
package app.settings.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ClearUserDataCancelListener implements MaterialDialog.SingleButtonCallback {
    public ClearUserDataCancelListener(SettingsFragment.ClearUserDataDialog dialog) {
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
    }
}
