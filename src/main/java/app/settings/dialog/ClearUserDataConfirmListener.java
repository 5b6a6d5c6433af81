/*
 * When the clear-user-data dialog is confirmed, passes its ClearUserDataDialog state to
 * applyClearUserData to do the clearing.
 */
package app.settings.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ClearUserDataConfirmListener implements MaterialDialog.SingleButtonCallback {
    public final SettingsFragment.ClearUserDataDialog dialog;

    public ClearUserDataConfirmListener(SettingsFragment.ClearUserDataDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
        // this.dialog is the stored checkbox holder; the MaterialDialog parameter that shares its
        // name is not what gets passed.
        SettingsFragment.ClearUserDataDialog.applyClearUserData(this.dialog);
    }
}
