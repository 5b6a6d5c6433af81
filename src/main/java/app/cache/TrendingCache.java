/*
 * Loads ModelHomeTrending items from preferences once, on construction. Unlike the other caches it
 * has no dummy fallback, so the list can be empty.
 */
package app.cache;

import app.media.util.ListUtils;

import com.greendao.orm.model.ModelHomeTrending;

import java.util.ArrayList;

public class TrendingCache {
    public ArrayList<ModelHomeTrending> trending = new ArrayList<>();
    public String cacheKey = TrendingCache.class.getSimpleName() + "1.0.2";

    public TrendingCache() {
        if (ListUtils.isEmpty(trending)) {
            trending = CacheManager.getPrefs().getObject(cacheKey, ModelHomeTrending.class);
        }
    }

}
