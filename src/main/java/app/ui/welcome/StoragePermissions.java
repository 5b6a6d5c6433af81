/*
 * Holds the storage permissions the splash screen requests and handles the result of that request.
 * It moves on to the update check only when request code 1 comes back with the permissions
 * verified as granted.
 */
package app.ui.welcome;

import permissions.dispatcher.PermissionUtils;

import com.lorrenix.app.ui.welcome.SplashActivity;

public final class StoragePermissions {
    public static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    public static void onRequestPermissionsResult(SplashActivity activity, int requestCode, int[] grantResults) {

        // Any other request code, or a result that fails verification, leaves the activity where
        // it is.
        if (requestCode == 1 && PermissionUtils.verifyPermissions(grantResults)) {
            activity.checkUpdate();
        }
    }
}
