package download.storage;

import android.os.Environment;
import android.text.TextUtils;

public final class FileNames {

    public static String getDownloadDirectory() {
        // Fixed folder under the external storage root, returned without a trailing slash.
        return Environment.getExternalStorageDirectory().toString() + "/LorreNix";
    }



    /**
     * Cleans the name, defaults an empty extension to mp4 for video or mp3 otherwise, and appends
     * it only if missing. For example, "clip" as video with no extension becomes
     * ".../LorreNix/clip.mp4".
     */
    public static String buildFilePath(String _fileName, String fileExtension, boolean isVideo){
        String fileName;
        fileName = replaceInvalidChar(_fileName);
        String path = getDownloadDirectory()+"/";

        if (isVideo) {
            if (TextUtils.isEmpty(fileExtension))
                fileExtension = "mp4";
            // The check ignores the dot, so a name already ending in the bare extension letters is
            // used unchanged.
            if (!fileName.endsWith(fileExtension))
                return path + fileName + "." + fileExtension;
            return path+fileName;
        }else {
            if (TextUtils.isEmpty(fileExtension))
                fileExtension = "mp3";
            if (!fileName.endsWith(fileExtension))
                return path + fileName + "." + fileExtension;
            return path+fileName;
        }
    }


    /**
     * A null name throws on trim. Stripping runs before whitespace collapsing, so removed
     * characters can leave spaces that are then merged.
     */
    private static String replaceInvalidChar(String filePath){
        return filePath
                .trim()
                // remove characters that are not allowed in file names
                .replaceAll("[\\/|\\\\|\\*|\\:|\\||\"|'|\\<|\\>|\\{|\\}|\\?|\\%|,]", "")
                // collapse runs of whitespace into one space
                .replaceAll("\\s+", " ")
                // trim multiple underline
                .replaceAll("_{2,}", "_");
    }
}
