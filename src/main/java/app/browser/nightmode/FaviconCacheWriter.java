/*
 * Writes a bitmap as a PNG into the app's cache directory, naming the file after the URI's host,
 * so every URI with the same host writes to the same file. As a Runnable, all the work happens in
 * run(). Write errors are printed and swallowed rather than passed to the caller.
 */
package app.browser.nightmode;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.web.util.Utils;

public class FaviconCacheWriter implements Runnable {
    public final Uri uri;
    public final Bitmap bitmap;
    public final Context context;

    public FaviconCacheWriter(Uri uri, Bitmap bitmap, Context context) {
        this.uri = uri;
        this.bitmap = bitmap;
        this.context = context;
    }

    @Override
    public void run() {
        // The host's hash code is written in decimal and can be negative, giving a name such as
        // "-1234.png".
        String hostHash = String.valueOf(this.uri.getHost().hashCode());
        FileOutputStream outputStream = null;
        try {
            File file = new File(this.context.getCacheDir(), hostHash + ".png");
            outputStream = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 100 here.
            this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs whether compress succeeded or threw, so the stream opened above is not left
            // open.
            Utils.closeQuietly(outputStream);
        }
    }
}
