/*
 * Turns a numeric download status code into a display label. Codes 0 to 7 run from not downloaded
 * through connecting, downloading, paused, failed, complete and installed.
 */
package app.download2;

import java.io.Serializable;

public class DownloadStatus implements Serializable {

    public static String getStatusText(int statusCode) {
        // Any code outside 0–7, such as -1 or 8, falls back to the same label as code 0.
        switch (statusCode) {
            case 0: {
                return "Not Download";
            }
            case 1: {
                return "Connecting";
            }
            case 2: {
                return "Connect Error";
            }
            case 3: {
                return "Downloading";
            }
            case 4: {
                return "Pause";
            }
            case 5: {
                return "Download Error";
            }
            case 6: {
                return "Complete";
            }
            case 7: {
                return "Installed";
            }
            default: {
                return "Not Download";
            }
        }
    }
}
