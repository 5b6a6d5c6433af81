/*
 * Starts a browser download. Content not marked as an attachment may first open in this app.
 * Otherwise the storage state, url path and destination directory are checked, and a
 * DownloadManager.Request is filled in. The download then starts at once through a saved
 * DownloadData and DownloadService, or, when the mime type is unknown, through a DownloadThread
 * that reads the response headers first. Each failed check shows a dialog or snackbar and returns.
 */
package app.browser.media.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import app.browser.dialog.DialogSizer;
import app.settings.AppSettings;
import app.web.util.Utils;

import com.greendao.orm.table.DownloadData;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.BrowserActivity;
import com.lorrenix.app.ui.browser.service.DownloadService;

import java.io.File;
import java.io.IOException;

public class DownloadUtils {

    /**
     * Public Downloads directory, resolved once when the class loads.
     */
    private static final String DOWNLOAD_HOME = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS).getPath();

    /**
     * Takes the text after the last dot: "a.mp4" gives "mp4", while "noext" (no dot) and "file."
     * (dot at the end) give null.
     */
    public static String getFileExtension(String filename) {
        int index = filename.lastIndexOf('.') + 1;
        if (index > 0 && filename.length() > index) {
            return filename.substring(index, filename.length());
        }
        return null;
    }

    public static void startDownload(Activity activity,
                                     AppSettings appSettings,
                                     String url,
                                     String userAgent,
                                     String contentDisposition,
                                     String mimeType) {

        // content not marked as an attachment is first offered to a matching activity
        if (contentDisposition == null
                || !contentDisposition.regionMatches(true, 0, "attachment", 0, 10)) {
            // query the package manager to see if there's a registered handler
            //     that matches.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimeType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector lets resolution depend only on the url and mime
            // type.
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            ResolveInfo info = activity.getPackageManager().resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            // Only a handler in this app's own package, or BrowserActivity itself, is started
            // here; any other match, no match or ActivityNotFoundException falls through to
            // downloading.
            if (info != null) {
                if ("com.lorrenix.app".equals(info.activityInfo.packageName)
                        || BrowserActivity.class.getName().equals(info.activityInfo.name)) {
                    // the activity which will handle this intent is ours, don't
                    //     prompt the user
                    try {
                        activity.startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException ex) {
                    }
                }
            }
        }

        // check to make sure we have a valid directory before going too far
        String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
        String root = Environment.getExternalStorageState();
        // Storage that is not mounted ends the download with a dialog: MEDIA_SHARED shows the
        // card-busy text, and any other state shows the no-card text.
        if (!root.equals(Environment.MEDIA_MOUNTED)) {
            final int title;
            final String msg;
            if (root.equals(Environment.MEDIA_SHARED)){
                msg = activity.getString(R.string.download_sdcard_busy_dlg_msg);
                title = R.string.download_sdcard_busy_dlg_title;
            } else {
                msg = activity.getString(R.string.download_no_sdcard_dlg_msg);
                title = R.string.download_no_sdcard_dlg_title;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(msg);
            builder.setPositiveButton(R.string.action_ok, null);
            DialogSizer.setDialogWidth(activity, builder.show());
            return;

        }

        // percent-encode '[', ']' and '|' in the path
        ParsedUrl parsedUrl;
        try {
            // Any exception from parsing or encoding shows problem_download and returns.
            parsedUrl = new ParsedUrl(url);
            String path = parsedUrl.path;
            boolean needsEncoding = false;
            for (char c : path.toCharArray()) {
                if (c == '[' || c == ']' || c == '|') {
                    needsEncoding = true;
                    break;
                }
            }
            if (needsEncoding) {
                StringBuilder modified = new StringBuilder("");
                for (char c : path.toCharArray()) {
                    if (c == '[' || c == ']' || c == '|') {
                        modified.append('%');
                        // toHexString gives lower-case digits, so "/a[1].mp4" becomes
                        // "/a%5b1%5d.mp4" and '|' becomes "%7c".
                        modified.append(Integer.toHexString(c));
                    } else {
                        modified.append(c);
                    }
                }
                path = modified.toString();
            }
            parsedUrl.path = path;
        } catch (Exception ex) {
            // the url could not be parsed
            Utils.showSnackbar(activity, R.string.problem_download);
            return;
        }
        String port = "";
        // A port is written only when it differs from the scheme's default: https on 8443 adds
        // ":8443", https on 443 adds nothing, and other schemes never get one.
        if ((parsedUrl.port != 443 && "https".equals(parsedUrl.scheme))
                || (parsedUrl.port != 80 && "http".equals(parsedUrl.scheme))) {
            port = ":" + Integer.toString(parsedUrl.port);
        }
        String authInfo = "";
        if (!parsedUrl.userInfo.isEmpty()) {
            authInfo = parsedUrl.userInfo + "@";
        }
        // The rebuilt url holds only the scheme, user info, host, port and encoded path.
        String fixedUrl = parsedUrl.scheme + "://" + authInfo + parsedUrl.host + port + parsedUrl.path;

        File dir = null;
        String location = fixedUrl;
        DownloadManager.Request request;
        try {
            // DownloadManager.Request rejects uris it cannot download, such as non-http schemes,
            // with IllegalArgumentException.
            request = new DownloadManager.Request(Uri.parse(location));
        } catch (IllegalArgumentException ex) {
            Utils.showSnackbar(activity, R.string.cannot_download);
            return;
        }

        String dest = appSettings.getDownloadLocation();
        // The setting is normalised to a path with a slash at each end: empty gives "/",
        // "Download" gives "/Download/", and "/sdcard/dl" gives "/sdcard/dl/".
        if (dest == null || dest.length() == 0) {
            dest = "/";
        } else {
            if (dest.charAt(dest.length() - 1) != '/') {
                dest += '/';
            }
            if (dest.charAt(0) != '/') {
                dest = '/' + dest;
            }
        }
        Uri dirUrl = Uri.parse(dest);
        dir = new File(dirUrl.getPath());
        // Missing directories are created along with their parents; if that fails,
        // problem_location_download is shown.
        if (!dir.isDirectory()) {
            if (!dir.mkdirs()) {
                Utils.showSnackbar(activity, R.string.problem_location_download);
                return;
            }
        }

        // make sure specified directory can be used
        boolean success = false;
        // probes a file inside the directory: only an IOException marks it unusable
        File checkFile = new File(dir, ".write_check");
        try {
            if (checkFile.createNewFile()) {
                checkFile.delete();
            }
            success = true;
        } catch (IOException ignored) {
        }

        if (!success) {
            Utils.showSnackbar(activity, R.string.problem_location_download);
            return;
        }

        // mime type from the file name's extension
        MimeTypeMap mimeTypes = MimeTypeMap.getSingleton();
        // An unknown or missing extension leaves a null mime type on the request.
        String fileExtension = getFileExtension(filename);
        String extensionMimeType = mimeTypes.getMimeTypeFromExtension(fileExtension);
        // filePath comes from the directory's absolute path while the destination uri uses dest;
        // both end in the same file name.
        String filePath = dir.getAbsolutePath() + "/"+ filename;

        request.setMimeType(extensionMimeType);
        request.setDestinationUri(Uri.parse("file://"+ dest + filename));

        request.setVisibleInDownloadsUi(true);
        request.allowScanningByMediaScanner();
        request.setDescription(parsedUrl.host);

        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are looked up for the original url, not the rebuilt one.
        String cookies = cookieManager.getCookie(url);
        request.addRequestHeader("Cookie", cookies);
        request.setNotificationVisibility(1);

        // A null mime type defers to DownloadThread, which reads the headers on a separate thread;
        // no thread is started when location is empty.
        if (mimeType == null) {
            if (!TextUtils.isEmpty(location)) {
                DownloadThread thread = new DownloadThread(
                        activity,
                        request,
                        location,
                        cookies,
                        userAgent,
                        filename,
                        filePath,
                        appSettings
                );
                thread.start();
            }
        } else {
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            try {
                // The saved record's id, narrowed to int, is the download id given to
                // DownloadService.
                DownloadData downloadMedia = new DownloadData(filename, filePath, location);
                downloadMedia.save();
                DownloadService.startDownload(activity, (int) downloadMedia.getId().longValue(),
                        downloadMedia.getTag(), downloadMedia);
            } catch (IllegalArgumentException ex) {
                Utils.showSnackbar(activity, R.string.cannot_download);
                return;
            } catch (SecurityException ex) {
                Utils.showSnackbar(activity, R.string.problem_location_download);
            }
        }
    }

}
