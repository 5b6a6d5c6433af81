/*
 * Copies a file, or a whole directory tree, into a target directory and asks the media scanner to
 * index each copied file. copyToDirectory walks the source and hands each regular file to
 * copyFile. copyFile creates any missing parent folders and moves the bytes through file channels.
 */
package app.media.util;

import android.content.Intent;
import android.net.Uri;

import com.lorrenix.app.MyApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {

    public static void copyToDirectory(String fileOrDirectory, String newPath) {

        try {
            File sourceLocation = new File(fileOrDirectory);
            File targetLocation = new File(newPath, sourceLocation.getName());

            // Target directories are never created here; a child's folder appears only when
            // copyFile makes its parent, so an empty source directory produces nothing at the
            // target.
            if (sourceLocation.isDirectory()) {
                if (sourceLocation.list().length > 0) {
                    for (String s : sourceLocation.list()) {
                        File child = new File(sourceLocation, s);
                        // Copying "/a/dir" into "/b" recurses with "/b/dir" as the new target, so
                        // "/a/dir/x.mp3" lands at "/b/dir/x.mp3"; a failure in one child is caught
                        // inside that child's own call, so the remaining siblings are still
                        // copied.
                        copyToDirectory(child.getPath(), targetLocation.getPath());
                    }
                }
            } else {
                copyFile(sourceLocation, targetLocation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;

        if(!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }

        if(!destFile.exists()) {
            destFile.createNewFile();
        }

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // Copies source.size() bytes into the destination starting at position 0;
            // FileOutputStream opened without append truncates an existing destination first.
            destination.transferFrom(source, 0, source.size());

            // The scan broadcast is sent only after the transfer returns, so a transfer that
            // throws skips it and the exception reaches the caller after both channels are closed.
            MyApp.appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
        }
        finally {
            if(source != null) {
                source.close();
            }
            if(destination != null) {
                destination.close();
            }
        }
    }


}
