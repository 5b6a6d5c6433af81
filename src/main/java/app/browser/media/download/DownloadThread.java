/*
 * Runs off the main thread for downloads whose mime type is unknown. It opens a connection to the
 * url, reads Content-Type and Content-Disposition, and derives a file name and path from them. It
 * then saves a DownloadData record and hands it to DownloadService. Failures to start are reported
 * by posting CannotDownloadRunnable or LocationErrorRunnable to the main scheduler, and those
 * reach the activity through getActivity.
 */
package app.browser.media.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.anthonycr.bonsai.Schedulers;
import com.greendao.orm.table.DownloadData;
import com.lorrenix.app.ui.browser.service.DownloadService;

import app.settings.AppSettings;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
    public final Activity     activity;
    public final DownloadManager.Request request;
    public final String       url;
    public final String       cookie;
    /**
     * Starts as the path passed in by DownloadUtils and is replaced under the configured download
     * location when a content type is found.
     */
    public       String       filePath;
    public final String       userAgent;
    public               AppSettings pathProvider;

    /**
     * Reads the headers of the url in a thread, then hands the download
     * to {@link DownloadService}.
     *
     * @param activity           activity context
     * @param request            the original request
     * @param url                the location of the content to download
     * @param cookie             the cookie string
     * @param userAgent          the user agent string
     * @param fileName           the guessed file name, not used
     * @param filePath           the file path where the file should be saved
     * @param prefs              the download location settings
     */
    public DownloadThread(
            Activity activity,
            DownloadManager.Request request,
            String url,
            String cookie,
            String userAgent,
            String fileName,
            String filePath,
            AppSettings prefs) {
        this.activity = activity;
        this.request = request;
        this.url = url;
        this.cookie = cookie;
        this.userAgent = userAgent;
        this.filePath = filePath;
        this.pathProvider = prefs;
    }

    @Override
    public void run() {
        HttpURLConnection urlConnection = null;
        String contentType = null;
        String disposition = null;

        try {
            // The connection is used only for its response headers; the body is never read.
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            // The User-Agent header is set only together with a non-empty cookie.
            if (cookie != null && !cookie.isEmpty()) {
                urlConnection.addRequestProperty("Cookie", cookie);
                urlConnection.setRequestProperty("User-Agent", userAgent);
            }
            urlConnection.connect();

            // Content-Type is kept only for a 200 response; any other status leaves it null and
            // skips the renaming below.
            if ((urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)) {
                contentType = urlConnection.getHeaderField("Content-Type");
            }
            if (contentType != null) {
                // Parameters are cut off, so "text/html; charset=utf-8" becomes "text/html".
                int paramsIndex = contentType.indexOf(';');
                if (paramsIndex != -1) {
                    contentType = contentType.substring(0, paramsIndex);
                }
            }
            // Content-Disposition is read whatever the status code.
            String contentDisposition = urlConnection.getHeaderField("Content-Disposition");
            if (contentDisposition != null) {
                disposition = contentDisposition;
            }
        } catch (IllegalArgumentException | IOException ignored) {

        } finally {
            // Disconnect runs even when connect or a header read threw.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // for text/plain and application/octet-stream the mime type
        //     is taken from the url's extension, if known.
        String filename = "";
        // With no content type the file name stays empty and filePath keeps its constructor value.
        if (contentType != null) {
            if (contentType.equalsIgnoreCase("text/plain")
                    || contentType.equalsIgnoreCase("application/octet-stream")) {
                // For a url ending in "clip.mp4" the extension is "mp4" and MimeTypeMap supplies
                // the matching type; an unknown extension leaves the request's type unchanged.
                String extension = DownloadUtils.getFileExtension(url);
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (mime != null) {
                    request.setMimeType(mime);
                }
            }

            // Always guess a filename
            filename = URLUtil.guessFileName(url, disposition, contentType);
            filePath = pathProvider.getDownloadLocation() + File.separator + filename;
            request.setDestinationUri(Uri.fromFile(new File(filePath)));
        }

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            // The saved record's id, narrowed to int, identifies this download in DownloadService.
            DownloadData downloadMedia = new DownloadData(filename, filePath, url);
            downloadMedia.save();
            DownloadService.startDownload(activity, (int) downloadMedia.getId().longValue(),
                    downloadMedia.getTag(),downloadMedia);
        } catch (IllegalArgumentException ignored) {
            // Feedback goes through the main scheduler because this code runs on the download
            // thread.
            Schedulers.main().execute(new CannotDownloadRunnable(this)
            );
        } catch (SecurityException ex) {
            Schedulers.main().execute(new LocationErrorRunnable(this));
        }
    }

    public static Activity getActivity(DownloadThread thread) {
        return thread.activity;
    }

}
