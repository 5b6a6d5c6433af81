/*
 * Rewrites page URLs into API request URLs, fetches each one on a background ParserTask, and turns
 * every JSON response into a list of downloadable media. For each response it walks three nested
 * keys down to an array of entries. It keeps the qualifying entries and sorts them best quality
 * first with VideoQualityComparator. The two static helpers pull a numeric id out of a URL, and
 * UrlRouter uses it to build referers and request URLs. Both helpers return 0 on any failure, so
 * callers test for id > 0.
 */
package media.parser;

import com.greendao.orm.bmodel.HttpGetter;
import com.greendao.orm.bmodel.MediaDownloadable;

import app.text.StringDecoder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonVideoParser extends MediaParser {
	
	public JsonVideoParser(OnMoviesGotListener listener) {
		super(listener);
	}
	
    // Parses the number found between the last two slashes of the path
    public static long extractIdFromPath(String urlPath) {
        long id = 0;
        try {
            int i = 0;
            int start = 0;
            int end = 0;
            // Scans backwards: the first slash met becomes end, the next becomes start, and the
            // scan stops once both are set or at index 1, so index 0 is never tested. For
            // "/v/12345/" end=8 and start=2, which gives "12345".
            for ( i = urlPath.length() -1 ; i > 0 && (start <= 0 || end <= 0); i-- ){
                if ( urlPath.charAt(i) == '/'){
                    if (end == 0)
                        end = i;
                    else
                        start = i;
                }
            }
            // Skips the slash itself. It also covers a path whose only other slash is at index 0:
            // for "/123/" start stays 0, becomes 1, and substring(1,4) gives 123.
            start += 1;
            id = Long.parseLong(urlPath.substring(start, end));
        } catch (Exception e) {
            // No slash, an empty segment or non-digits all end here with id still 0.
            e.printStackTrace();
        }
        return id;
    }

    public static long parseIdFromMatch(String path) {
        long id = 0;
        try {
            // The text that HttpGetter.matchString returns for the two decoded patterns must be a
            // plain decimal number, otherwise the result is 0.
            id = Long.parseLong(HttpGetter.matchString(path, StringDecoder.decode(311), StringDecoder.decode(312)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

	@Override
	public void startParsing(String[] urls, String pageUrl) {
		// Output keeps the input's length and order. A URL the pattern does not match is printed
		// and kept unchanged rather than dropped.
		String[] arrayOfString = new String[urls.length];
		for (int i = 0; i < urls.length; i++) {
			String apiUrl = urls[i];
			try {
				Pattern pattern = Pattern.compile(StringDecoder.decode(315));
		        Matcher matcher = pattern.matcher(apiUrl);
		        // The rewritten URL is a decoded prefix, capture group 4 and a decoded suffix, so
		        // the pattern must define at least four groups.
		        if (matcher.find())
		        	apiUrl = StringDecoder.decode(313) + matcher.group(4) + StringDecoder.decode(314);
		        else
		        	throw new ParseException(apiUrl, -1);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			arrayOfString[i] = apiUrl;
		}
		// All rewritten URLs go to one new ParserTask together with pageUrl.
		this.parserTask = new ParserTask(arrayOfString, pageUrl);
		this.parserTask.execute(new Void[0]);
	}

	@Override
	public ArrayList<MediaDownloadable> parseUrl(String url) {
		ArrayList<MediaDownloadable> list = new ArrayList<MediaDownloadable>();
		try {
			// Any missing key or non-JSON content throws JSONException, which leaves the empty
			// list as the result. Sorting happens only after a successful parse.
			JSONObject jSObj = HttpGetter.toJson(fetchContent(url));
			JSONArray jSArr = jSObj.getJSONObject(StringDecoder.decode(316)).getJSONObject(StringDecoder.decode(317)).getJSONArray(StringDecoder.decode(318));
			list = parseMediaArray(jSArr);
			if (list.size() > 0)
				Collections.sort(list,new VideoQualityComparator(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public final ArrayList<MediaDownloadable> parseMediaArray (JSONArray jSArr) {
		ArrayList<MediaDownloadable> localArrayList = new ArrayList<MediaDownloadable>();
		if (jSArr.length() > 0) {
			int i = 0;
			while (i < jSArr.length()) {
				// Each entry has its own try, so a malformed element is skipped without losing the
				// others.
				try {
					JSONObject jSObj = jSArr.getJSONObject(i);
					// An entry qualifies when it has one decoded key and the string of a decoded
					// field contains a decoded marker.
					if (jSObj.has(StringDecoder.decode(319))
							&& jSObj.getString(StringDecoder.decode(320)).contains(StringDecoder.decode(321))) {
						// The quality string becomes a Quality through fromHeight, and two more
						// string fields plus true build the MediaDownloadable.
						String q = jSObj.getString(StringDecoder.decode(322));
						localArrayList.add(new MediaDownloadable(
								jSObj.getString(StringDecoder.decode(323)),jSObj.getString(StringDecoder.decode(324)),
									MediaDownloadable.Quality.fromHeight(q),true));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				i++;
			}
		}
		return localArrayList;
	}
}
