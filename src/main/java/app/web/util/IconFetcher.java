/*
 * Looks up a page's icon URL: a cached value from IconModel is delivered at once on the calling
 * thread; otherwise a remote lookup is enqueued and IconCallback delivers and caches the result.
 */
package app.web.util;

import android.net.Uri;
import android.text.TextUtils;

import com.greendao.orm.table.IconModel;

import app.network.ApiClient;
import app.network.BodyStringCallback;

public class IconFetcher {

    public static void fetchIcon(final String url, OnGotListener onGotIconFetchListener) {

        final String icon = IconModel.getIcon(url);
        if (TextUtils.isEmpty(icon)) {
            // The page URL is percent-encoded so it survives as a single query parameter.
            String requestUrl = "https://icons.better-idea.org/allicons.json?pretty=true&url=" + Uri.encode(url);

            IconCallback iconCallback = new IconCallback(onGotIconFetchListener, url);
            ApiClient.getBackend().callUrl(requestUrl).enqueue(new BodyStringCallback(iconCallback));

        } else {
            onGotIconFetchListener.onIconReceived(icon);
        }
    }

    public interface OnGotListener {
        void onIconReceived(String imageUrl);
    }
}
