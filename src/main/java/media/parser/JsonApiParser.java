/*
 * Resolves a page URL to an API URL, downloads the JSON there and turns each array entry that has
 * a non-empty link into a downloadable. When the URL carries certain markers, the API URL is built
 * around a video id pulled out with one of two start/end pattern pairs. Otherwise the input URL
 * itself is used when it carries another marker. Errors are swallowed, so a bad response yields
 * whatever was collected before the failure.
 */
package media.parser;

import android.text.TextUtils;

import app.text.StringDecoder;

import com.greendao.orm.bmodel.HttpGetter;
import com.greendao.orm.bmodel.MediaDownloadable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonApiParser extends MediaParser {
    public JsonApiParser(OnMoviesGotListener listener) {
        super(listener);
    }

    @Override
    public ArrayList<MediaDownloadable> parseUrl(String url) {
        ArrayList<MediaDownloadable> links = new ArrayList();
        String apiUrl = StringDecoder.decode(256);
        if (url.contains(StringDecoder.decode(257)) && (url.contains(StringDecoder.decode(258)) || url.contains(StringDecoder.decode(259)))) {
            // Rewrites one substring before extraction, so both pattern pairs see a single form of
            // the URL.
            url = url.replace(StringDecoder.decode(260), StringDecoder.decode(261));
            // matchString takes the text between a start and an end pattern. The second pair is
            // tried only when the first finds nothing.
            String videoId = HttpGetter.matchString(url, StringDecoder.decode(262), StringDecoder.decode(263));
            if (TextUtils.isEmpty(videoId)) {
                videoId = HttpGetter.matchString(url, StringDecoder.decode(264), StringDecoder.decode(265));
            }
            if (!TextUtils.isEmpty(videoId)) {
                apiUrl = StringDecoder.decode(266) + videoId + StringDecoder.decode(267);
            }
        }
        // Falls back to the input URL when no API URL has been set and the URL contains a marker.
        if (TextUtils.isEmpty(apiUrl) && url.contains(StringDecoder.decode(268))) {
            apiUrl = url;
        }
        if (!TextUtils.isEmpty(apiUrl)) {
            // fetchContent returns a fallback string instead of throwing, so the emptiness check
            // below decides whether parsing runs at all.
            String json = fetchContent(apiUrl);
            if (!TextUtils.isEmpty(json)) {
                try {
                    // A malformed document or a missing array key jumps to the empty catch. Links
                    // added before that point are still returned.
                    JSONArray list = new JSONObject(json).getJSONArray(StringDecoder.decode(269));
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.getJSONObject(i);
                            // isNull is checked first because optString renders a JSON null as the
                            // text "null" rather than an empty string.
                            String videoUrl = item.isNull(StringDecoder.decode(270)) ? null : item.optString(StringDecoder.decode(270));
                            if (!TextUtils.isEmpty(videoUrl)) {
                                String quality = null;
                                if (!item.isNull(StringDecoder.decode(271))) {
                                    quality = item.optString(StringDecoder.decode(271));
                                }
                                // A missing quality field passes null to fromHeight.
                                links.add(new MediaDownloadable(videoUrl, StringDecoder.decode(272), MediaDownloadable.Quality.fromHeight(quality), true));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return links;
    }
}
