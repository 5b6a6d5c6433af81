/*
 * Dialog button callback that only records the state of the prompt checkbox under
 * "overlay_permission_no_show_again". It requests no permission and keeps no reference to the
 * activity.
 */
package app.ui.main.events;

import android.support.annotation.NonNull;

import app.cache.CacheManager;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrenix.app.ui.main.MainActivity;

public class OverlayPermissionConfirmCallback implements MaterialDialog.SingleButtonCallback {

    public OverlayPermissionConfirmCallback(MainActivity activity) {

    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        boolean isChecked = false;
        if (dialog.isPromptCheckBoxChecked()) {
            isChecked = true;
        }
        // This is written on every click, so an unchecked box overwrites an earlier true.
        CacheManager.getPrefs().putBoolean2("overlay_permission_no_show_again", isChecked);
    }
}
