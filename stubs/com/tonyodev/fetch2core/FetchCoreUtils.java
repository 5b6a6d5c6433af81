// Stands in for fetch2core's FetchCoreUtils (library not served): turns a download's file path into a
// Uri (a plain path becomes a file:// Uri, a path that already has a scheme is parsed as is).
package com.tonyodev.fetch2core;

import android.net.Uri;

import java.io.File;

public final class FetchCoreUtils {

    private FetchCoreUtils() {
    }

    public static Uri getFileUri(String path) {
        Uri uri = Uri.parse(path);
        return uri.getScheme() == null ? Uri.fromFile(new File(path)) : uri;
    }
}
