/*
 * Dialog button callback that saves the state of the prompt checkbox under
 * "overlay_permission_no_show_again", then asks OverlayPermission to request overlay permission
 * for the held activity, with no dismiss listener.
 */
package app.ui.main.events;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import app.cache.CacheManager;
import app.media.util.OverlayPermission;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrenix.app.ui.main.MainActivity;

public class OverlayPermissionSaveCallback implements MaterialDialog.SingleButtonCallback {

    public final MainActivity activity;

    public OverlayPermissionSaveCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        boolean isChecked = false;
        if (dialog.isPromptCheckBoxChecked()) {
            isChecked = true;
        }
        // The flag is saved before the request starts, so it is stored no matter what the request
        // then does.
        CacheManager.getPrefs().putBoolean2("overlay_permission_no_show_again", isChecked);
        OverlayPermission.requestOverlayPermission((Activity) activity, (DialogInterface.OnDismissListener) null);
    }
}
