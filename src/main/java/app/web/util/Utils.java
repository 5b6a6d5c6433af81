/*
 * Stateless static helpers: API level check, short snackbars on the content view, dp-to-pixel
 * conversion, host normalization, recursive file deletion and quiet closing of streams.
 */
package app.web.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.view.View;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public final class Utils {


    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void showSnackbar(Activity a, int message) {

        View findViewById = a.findViewById(android.R.id.content);
        if (findViewById == null)
            return;

        Snackbar snackbar = Snackbar.make(findViewById, message, Snackbar.LENGTH_SHORT);
        snackbar.show();

    }

    public static int dpToPx(float dp) {
        // Uses the system display density and adds 0.5 to round; e.g. 10 dp at density 2.625 gives
        // 26.25 + 0.5, truncated to 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static String normalizeHost(String url) {

        if (url == null || url.isEmpty()) {
            return "";
        }

        boolean https = url.startsWith("https://");

        int i = url.indexOf('/', 8);
        if (i != -1) {
            url = url.substring(0, i);
        }

        String host = null;
        try {
            host = new URI(url).getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            host = null;
        }

        if (host == null || host.isEmpty()) {
            return url;
        }

        if (https) {
            return "https://" + host;
        }

        if (host.startsWith("www.")) {
            host = host.substring(4);
        }

        return host;
    }

    /**
     * Deletes children depth-first and stops at the first failure, returning false with the
     * remaining entries and the directory left in place; null returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        boolean rv = false;
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                for (String child : fileOrDirectory.list()) {
                    rv = deleteRecursive(new File(fileOrDirectory, child));
                    if (!rv)
                        return false;
                }
            }
        }

        if (fileOrDirectory != null)
            rv = fileOrDirectory.delete();

        return rv;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
