package app.ui.main.events;

import android.Manifest;

import com.lorrenix.app.ui.main.MainActivity;

import permissions.dispatcher.PermissionUtils;

/**
 * Request code 0 is the storage request. Fragments are built only when PermissionUtils.verifyPermissions accepts the grant
 * results.
 */
public final class StoragePermissionHelper {
    public static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void handlePermissionResult(MainActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 0) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.initFragments();
            }
        }
    }

}
