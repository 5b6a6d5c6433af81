/*
 * Checks and requests permission to draw over other apps. On API 23+ a request opens the system
 * overlay settings screen for this package under overlayRequestCode, and shows an informational
 * dialog if that screen can't be started; older versions get the dialog directly. The check uses
 * Settings.canDrawOverlays on API 23+. On API 19–22 it reads the overlay app-op only on devices
 * matched by manufacturer or ROM name, and reports true for all others. ROM detection is stored in
 * AppSettings, so the reflective property lookup runs only while nothing is stored yet.
 */
package app.media.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorrenix.app.MyApp;
import com.lorrenix.app.R;

import app.settings.AppSettings;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OverlayPermission {

    /**
     * Request code given to startActivityForResult; the calling activity's onActivityResult must
     * compare against it to know the settings screen has returned.
     */
    public static int overlayRequestCode = 1234;

    public static void requestOverlayPermission(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // An exception here, such as no activity handling this intent, falls back to the
                // manual instructions dialog.
                activity.startActivityForResult(new Intent(
                        "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + activity.getPackageName())),
                        OverlayPermission.overlayRequestCode);
            } catch (Exception e) {
                showManualPermissionDialog(activity, onDismissListener);
            }
        } else {
            showManualPermissionDialog(activity, onDismissListener);
        }
    }

    /**
     * The dialog only informs and has a single button; the given dismiss listener runs when it
     * closes, so callers can re-check the permission there.
     */
    public static void showManualPermissionDialog(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity);
        dialog.title(dialog.getContext().getText(R.string.notice));
        dialog.content(dialog.getContext().getText(R.string.overlay_permission_manual_desc));
        dialog.negativeText(R.string.action_ok);
        dialog.dismissListener(onDismissListener);
        dialog.show();
    }

    public static boolean hasOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(MyApp.appContext);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String manufactR = Build.MANUFACTURER;
            boolean isXiaomi = false;
            if (manufactR != null && "xiaomi".equalsIgnoreCase(manufactR)) {
                isXiaomi = true;
            } else {
                // Value written by an earlier run at the detection step below; when present, the
                // reflective property lookup is skipped.
                String customRomName = AppSettings.getInstance().preferences.getString("KEY_CUSTOM_ROM_NAME", null);
                if (customRomName != null) {
                    isXiaomi = "xiaomi".equalsIgnoreCase(customRomName);
                } else {

                    // detect MIUI through its system property
                    String miuiUI_VERSION_NAME = null;
                    try {
                        // SystemProperties is a hidden platform class, reached by reflection; any
                        // failure leaves the version name null, which counts as not matched.
                        Class<?> SystemProperties = Class
                                .forName("android.os.SystemProperties");
                        Method getMethod = SystemProperties.getDeclaredMethod(
                                "get", String.class);
                        miuiUI_VERSION_NAME = (String) getMethod.invoke(null,
                                "ro.miui.ui.version.name");
                        // This marker value is treated the same as an absent property.
                        if ("_removed_".equals(miuiUI_VERSION_NAME)) {
                            miuiUI_VERSION_NAME = null;
                        }
                    } catch (Exception ignore) {

                    }

                    isXiaomi = !TextUtils.isEmpty(miuiUI_VERSION_NAME);
                    // Stored so later calls take the cached branch above.
                    AppSettings.getInstance().setCustomRomName(isXiaomi ? "xiaomi" : "others");

                }
            }

            // On matched devices the answer comes from the OP_SYSTEM_ALERT_WINDOW app-op instead
            // of being assumed.
            if (isXiaomi) {
                try {
                    return checkAppOp(MyApp.appContext, "OP_SYSTEM_ALERT_WINDOW");
                } catch (Exception ignore) {
                    return false;
                }
            }

            // Unmatched devices on API 19–22, like everything below API 19, are reported as having
            // the permission.
            return true;
        }
        return true;
    }

    /**
     * Looks up the op's numeric code by reading the named constant from AppOpsManager by
     * reflection, then calls checkOpNoThrow(code, uid, package) and reports whether it returned
     * MODE_ALLOWED. Reflection failures are turned into UnknownError with a short message.
     */
    public static boolean checkAppOp(Context context, String op) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String pkg = context.getPackageName();
        int uid = applicationInfo.uid;

        Class appOpsClass;
        Object opsManager;
        try {
            opsManager = context.getSystemService(Context.APP_OPS_SERVICE);
            appOpsClass = Class.forName("android.app.AppOpsManager");

            Method checkOpNoThrow = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opValue = appOpsClass.getDeclaredField(op);
            // The constant is static, so the object argument passed to getInt is ignored.
            int intValue = opValue.getInt(Integer.class);
            // invoke returns a boxed Integer, converted here via its string form.
            int result = Integer.parseInt(checkOpNoThrow.invoke(opsManager, intValue, uid, pkg).toString());
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (ClassNotFoundException e) {
            throw new UnknownError("class not found");
        } catch (NoSuchMethodException e) {
            throw new UnknownError("no such method");
        } catch (NoSuchFieldException e) {
            throw new UnknownError("no such field");
        } catch (InvocationTargetException e) {
            throw new UnknownError("invocation target");
        } catch (IllegalAccessException e) {
            throw new UnknownError("illegal access");
        }
    }

}
