/*
 * Reads a JSON document from a URL, turns its media object into downloadables and sorts them
 * highest quality first. It also records the referer and source index that the base task later
 * passes to the listener. The media object maps quality keys to arrays of entries, and only
 * entries whose type contains one of two markers are kept. extractVideoUrl is a separate static
 * helper that pulls a link out of HTML by trying four start/end pattern pairs in turn.
 */
package media.parser;

import android.text.TextUtils;

import app.text.StringDecoder;

import com.greendao.orm.bmodel.HttpGetter;
import com.greendao.orm.bmodel.MediaDownloadable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMovieParser extends MediaParser {
    public JsonMovieParser(OnMoviesGotListener listener) {
        super(listener);
    }

    public static String extractVideoUrl(String html) {
        String url;
        // Without the marker in the HTML, the fallback is returned at once and no pattern is
        // tried.
        if (!html.contains(StringDecoder.decode(176))) {
            return StringDecoder.decode(177);
        }
        // Each later pair is tried only while the result is still empty.
        url = HttpGetter.matchString(html, StringDecoder.decode(178), StringDecoder.decode(179));
        if (TextUtils.isEmpty(url)) {
            url = HttpGetter.matchString(html, StringDecoder.decode(180), StringDecoder.decode(181));
        }
        if (TextUtils.isEmpty(url)) {
            url = HttpGetter.matchString(html, StringDecoder.decode(182), StringDecoder.decode(183));
        }
        if (TextUtils.isEmpty(url)) {
            url = HttpGetter.matchString(html, StringDecoder.decode(184), StringDecoder.decode(185));
        }
        // A regex rewrite is applied to whichever match won.
        return url.replaceAll(StringDecoder.decode(186), StringDecoder.decode(187));
    }

    @Override
    public ArrayList<MediaDownloadable> parseUrl(String url) {
        ArrayList<MediaDownloadable> links = new ArrayList();
        String content = HttpGetter.getContentFromURL(url);
        try {
            JSONObject json = HttpGetter.toJson(content);
            // If any later step throws, links keeps the parsed, and possibly sorted, list.
            links = parseMediaObject(json.getJSONObject(StringDecoder.decode(188)));
            if (links.size() > 0) {
                Collections.sort(links, new QualityComparator(this));
            }
            // ParserTask reads these fields when it builds results and notifies the listener. A
            // missing referer key throws here and also leaves sourceIndex unchanged.
            this.referer = json.getString(StringDecoder.decode(189));
            this.sourceIndex = json.getInt(StringDecoder.decode(190));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return links;
    }

    public final ArrayList<MediaDownloadable> parseMediaObject(JSONObject mediaObject) {
        // The initial capacity is the number of quality keys, not the number of entries.
        ArrayList<MediaDownloadable> items = new ArrayList(mediaObject.length());
        Iterator<String> keys = mediaObject.keys();
        while (keys.hasNext()) {
            // Each key names a quality and is passed to fromHeight for every entry in its array.
            String key = (String) keys.next();
            try {
                JSONArray videoArray = mediaObject.getJSONArray(key);
                for (int i = 0; i < videoArray.length(); i++) {
                    String type = mediaObject.getJSONArray(key).getJSONObject(i).getString(StringDecoder.decode(191));
                    if (type.contains(StringDecoder.decode(192)) || type.contains(StringDecoder.decode(193))) {
                        items.add(new MediaDownloadable(mediaObject.getJSONArray(key).getJSONObject(i).getString(StringDecoder.decode(194)), mediaObject.getJSONArray(key).getJSONObject(i).getString(StringDecoder.decode(195)), MediaDownloadable.Quality.fromHeight(key), true));
                    }
                }
            } catch (JSONException jse) {
                // A bad key or entry abandons only the rest of that key's array. Later keys are
                // still processed.
                jse.printStackTrace();
            }
        }
        return items;
    }
}
