/*
 * Handles the positive button of the save-confirmation dialog. It resets the browser toolbar, then
 * asks for storage read and write permissions. The URL, settings and extra value go to a
 * DownloadClickListener, which receives the permission result.
 */
package app.browser.dialog;

import android.app.Activity;

import app.settings.AppSettings;
import app.web.util.DownloadClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.anthonycr.grant.PermissionsManager;
import com.lorrenix.app.ui.browser.BrowserActivity;

public final class DownloadConfirmCallback implements MaterialDialog.SingleButtonCallback {
    public final Activity activity;
    public final AppSettings appSettings;
    public final String url;
    public final String extra;

    public DownloadConfirmCallback(Activity activity, AppSettings appSettings, String url, String extra) {
        this.activity = activity;
        this.appSettings = appSettings;
        this.url = url;
        this.extra = extra;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        ((BrowserActivity) this.activity).resetToolbar();
        Activity activity = this.activity;
        String[] strArr = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // The manager only prompts for permissions not yet granted and reports the outcome to the
        // listener, which is also given the literal "attachment".
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, strArr, new DownloadClickListener(this.url, activity, this.appSettings, this.extra, "attachment"));
    }
}
