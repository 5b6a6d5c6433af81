/*
 * Base class for the parsers. Subclasses implement parseUrl for one URL. startParsing runs an
 * AsyncTask that calls parseUrl for each URL in order and posts progress through the handler after
 * every URL but the last. After the last URL, it converts all gathered downloadables into
 * BrowserMediaModel items. onPostExecute hands those items to the listener together with referer
 * and sourceIndex, which subclasses may set while parsing. fetchContent is a shared helper that
 * reads a URL's body as one string.
 */
package media.parser;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import app.media.util.ListUtils;
import app.text.StringDecoder;

import com.greendao.orm.bmodel.BrowserMediaModel;
import com.greendao.orm.bmodel.HttpGetter;
import com.greendao.orm.bmodel.MediaDownloadable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public abstract class MediaParser {
    /**
     * Holds only the latest task. A second startParsing call replaces the reference without
     * cancelling the first task.
     */
    public ParserTask parserTask;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructed the
     * parser. Progress callbacks run there.
     */
    public Handler handler = new Handler();
    public OnMoviesGotListener listener;
    /**
     * Sent with the final results. Subclasses may overwrite it in parseUrl, and because the field
     * is shared across the batch, the last value written wins.
     */
    public String referer = StringDecoder.decode(200);
    /**
     * Reported to the listener. It stays 0 unless a subclass sets it.
     */
    public int sourceIndex = 0;

    @SuppressLint({"StaticFieldLeak"})
    public class ParserTask extends AsyncTask<Void, Void, ArrayList<BrowserMediaModel>> {
        public final String[] urls;
        public String videoUrl;

        public ParserTask(String[] urls, String videoUrl) {
            this.urls = urls;
            this.videoUrl = videoUrl;
        }

        // Lets ProgressRunnable reach the parser that owns this task
        public MediaParser getOuter() {
            return MediaParser.this;
        }

        @Override
        public ArrayList<BrowserMediaModel> doInBackground(Void... params) {
            // An empty URL array returns null, and onPostExecute then passes null to the listener.
            if (this.urls.length <= 0) {
                return null;
            }
            ArrayList<MediaDownloadable> results = new ArrayList();
            int i = 0;
            while (i < this.urls.length) {
                // Cancellation is checked only between URLs. Breaking out returns null, and
                // onPostExecute then skips notification.
                if (isCancelled()) {
                    break;
                }
                String url = this.urls[i];
                ArrayList<MediaDownloadable> res = MediaParser.this.parseUrl(url);
                if (!ListUtils.isEmpty(res)) {
                    results.addAll(res);
                }
                if (i < this.urls.length - 1) {
                    // Reports i + 1 of urls.length. For example, with 3 URLs the listener gets 1
                    // and 2, and the third pass returns the results. The live list, which keeps
                    // growing, is passed each time.
                    MediaParser.getHandler(MediaParser.this).post(new ProgressRunnable(this, results, i + 1));
                    i++;
                } else {
                    int j;
                    String cleanUrl;
                    ArrayList<BrowserMediaModel> finalResults = new ArrayList();
                    if (!results.isEmpty()) {
                        i = 0;
                        while (i < results.size()) {
                            MediaDownloadable r = (MediaDownloadable) results.get(i);
                            cleanUrl = r.url;
                            // Entries with no URL, or with a URL that matches an exclusion
                            // pattern, are skipped.
                            if (cleanUrl == null || TextUtils.isEmpty(cleanUrl) || cleanUrl.matches(StringDecoder.decode(196))) {
                                j = i;
                            } else {
                                // Truncates at the first marker occurrence only when both markers
                                // appear.
                                if (cleanUrl.contains(StringDecoder.decode(197)) && cleanUrl.contains(StringDecoder.decode(198))) {
                                    cleanUrl = cleanUrl.substring(0, cleanUrl.indexOf(StringDecoder.decode(199)));
                                }
                                j = i;
                                // The extension comes from the truncated URL. videoUrl is the page
                                // URL given to startParsing.
                                finalResults.add(new BrowserMediaModel(MediaParser.this.referer, cleanUrl, r.quality.toString(), HttpGetter.getExtension(cleanUrl), -1L, this.videoUrl, r.isVideo));
                            }
                            i = j + 1;
                        }
                    }
                    return finalResults;
                }
            }
            // Reached only after a cancellation break, because the last URL always returns from
            // inside the loop.
            return null;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPostExecute(ArrayList<BrowserMediaModel> results) {
            // A cancelled task never notifies.
            if (!isCancelled()) {
                MediaParser mediaParser = MediaParser.this;
                mediaParser.notifyListener(results, mediaParser.referer, this.videoUrl, MediaParser.this.sourceIndex);
            }
        }
    }

    public interface OnMoviesGotListener {
        void onMoviesGot(ArrayList<BrowserMediaModel> results, String referer, String videoUrl, int sourceIndex);

        /**
         * progress counts the URLs parsed so far, and total is the batch size.
         */
        void onProgress(ArrayList<MediaDownloadable> results, int progress, int total);
    }

    public abstract ArrayList<MediaDownloadable> parseUrl(String url);

    public MediaParser(OnMoviesGotListener listener) {
        this.listener = listener;
    }

    public static OnMoviesGotListener getListener(MediaParser parser) {
        return parser.listener;
    }

    public static Handler getHandler(MediaParser parser) {
        return parser.handler;
    }

    public void startParsing(String[] urls, String videoUrl) {
        this.parserTask = new ParserTask(urls, videoUrl);
        // AsyncTask requires execute to be called on the main thread.
        this.parserTask.execute(new Void[0]);
    }

    public final String fetchContent(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setRequestProperty(StringDecoder.decode(202), StringDecoder.decode(203));
            connection.setRequestProperty(StringDecoder.decode(204), StringDecoder.decode(205));
            // The third request header is set to the requested URL itself.
            connection.setRequestProperty(StringDecoder.decode(206), url);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder builder = new StringBuilder();
            while (true) {
                // readLine drops line terminators and the lines are joined without separators, so
                // the returned body contains no line breaks.
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
            reader.close();
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns a fallback string instead of throwing.
            return StringDecoder.decode(207);
        }
    }

    public void notifyListener(ArrayList<BrowserMediaModel> results, String referer, String videoUrl, int index) {
        // With a null listener, notification does nothing.
        if (this.listener != null) {
            this.listener.onMoviesGot(results, referer, videoUrl, index);
        }
    }
}
