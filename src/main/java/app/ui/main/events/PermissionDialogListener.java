/*
 * Confirm/cancel callback for a permission dialog. Confirming opens the settings screen for the
 * package name in the held DB_Config; cancelling does nothing.
 */
package app.ui.main.events;

import app.media.util.SettingsOpener;
import app.playlist.callback.ConfirmCancelCallback;
import com.lorrenix.app.db.DB_Config;
import com.lorrenix.app.ui.main.MainActivity;

public class PermissionDialogListener implements ConfirmCancelCallback {
    public final MainActivity activity;
    public final DB_Config config;

    public PermissionDialogListener(MainActivity activity, DB_Config config){
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onConfirm() {
        // config must be non-null here, because getPackageName is called on it directly.
        SettingsOpener.openSettings(activity.activity, config.getPackageName());
    }

    @Override
    public void onCancel() {

    }
}
