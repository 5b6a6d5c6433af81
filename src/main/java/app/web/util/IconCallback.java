/*
 * Handles the icon lookup response for one page: it takes the first entry of the JSON "icons"
 * array, reports its "url" to the listener and caches it in IconModel under the page URL.
 */
package app.web.util;

import app.network.StringCallback;
import com.greendao.orm.table.IconModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IconCallback implements StringCallback {

    public final IconFetcher.OnGotListener listener;
    public final String pageUrl;

    public IconCallback(IconFetcher.OnGotListener listener, String pageUrl) {
        this.listener = listener;
        this.pageUrl = pageUrl;
    }

    @Override public void onSuccess(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.optJSONArray("icons");
            // A missing or empty array, or malformed JSON, ends without calling the listener at
            // all, unlike onError, which reports an empty string.
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject iconUrl = jsonArray.getJSONObject(0);
                String iconUrlString = iconUrl.getString("url");

                listener.onIconReceived(iconUrlString);

                IconModel.add(pageUrl, iconUrlString);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override public void onError(String message) {
        listener.onIconReceived("");
    }
}
