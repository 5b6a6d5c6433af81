/*
 * Writes a Bundle as marshalled Parcel bytes to a named file in the app's files directory when
 * run.
 */
package app.web.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BundleWriter implements Runnable {

    public final Context context;
    public final String fileName;
    public final Bundle bundle;

    public BundleWriter(Context context, String fileName, Bundle bundle) {
        this.context = context;
        this.fileName = fileName;
        this.bundle = bundle;
    }

    @Override public void run() {
        FileOutputStream stream = null;
        File file = new File(context.getFilesDir(), fileName);
        try {
            // Opening without append replaces any previous file content; an IOException is
            // swallowed, and the stream is closed in the finally block either way.
            stream = new FileOutputStream(file);
            Parcel p = Parcel.obtain();
            p.writeBundle(bundle);
            byte[] buff = p.marshall();
            stream.write(buff);
            stream.flush();
            p.recycle();
        } catch (IOException ignored) {

        } finally {
            Utils.closeQuietly(stream);
        }
    }
}
