/*
 * Checks a URL by one response header. It opens a connection, reads a single header field and
 * disconnects. If the URL passes several exclusion patterns and the header value matches one of
 * two accepted patterns, the URL is returned as the only downloadable, typed by that header value.
 * Any exception yields an empty list.
 */
package media.parser;

import android.text.TextUtils;

import com.greendao.orm.bmodel.MediaDownloadable;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import app.text.StringDecoder;

public class HeaderParser extends MediaParser {
    public HeaderParser(OnMoviesGotListener listener) {
        super(listener);
    }

    @Override
    public ArrayList<MediaDownloadable> parseUrl(String url) {
        ArrayList<MediaDownloadable> links = new ArrayList();
        try {
            URLConnection connection = new URL(url).openConnection();
            String type;
            try {
                // The read sits inside try so that the finally block disconnects the HTTP
                // connection even when the read throws.
                type = connection.getHeaderField(StringDecoder.decode(210));
            } finally {
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
            }
            if (!url.matches(StringDecoder.decode(211)) && !url.contains(StringDecoder.decode(212)) && !url.contains(StringDecoder.decode(213)) && !url.contains(StringDecoder.decode(214))) {
                // Returns empty unless the header matches an accepted pattern. An absent header
                // leaves type null, and the exception from matching it reaches the outer catch,
                // which gives the same empty result.
                if (!(type.matches(StringDecoder.decode(215)) || type.matches(StringDecoder.decode(216))) || TextUtils.isEmpty(url) || url.matches(StringDecoder.decode(217))) {
                    return links;
                }
                if (url.contains(StringDecoder.decode(218)) && url.contains(StringDecoder.decode(219))) {
                    // Cuts the URL at the first occurrence of a marker, but only when two markers
                    // both appear. A URL with just one of them keeps its full form.
                    url = url.substring(0, url.indexOf(StringDecoder.decode(220)));
                }
                // The last argument flags the item by whether the header also matches a further
                // pattern.
                links.add(new MediaDownloadable(url, -1, type, type.matches(StringDecoder.decode(221))));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return links;
    }
}
