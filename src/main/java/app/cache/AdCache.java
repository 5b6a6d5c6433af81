/*
 * Loads two ad lists from preferences through CacheManager's PrefStore when constructed, and picks
 * one at read time. The main list falls back to ModelAd.OnDummy() when nothing is stored. The
 * secondary list has no fallback, so getAds returns it only when it is non-empty and
 * o.a(MyApp.appContext) is true.
 */
package app.cache;

import app.media.util.ListUtils;

import c.b.a.o;

import com.greendao.orm.model.ModelAd;
import com.lorrenix.app.MyApp;

import java.util.ArrayList;

public class AdCache {
    public ArrayList<ModelAd> ads = new ArrayList<>();
    public ArrayList<ModelAd> preAds = new ArrayList<>();
    public String adCacheKey = AdCache.class.getSimpleName() + "1.0.2";
    public String preCacheKey = AdCache.class.getSimpleName() + ".pre";

    public ArrayList<ModelAd> getAds() {
        if (o.a(MyApp.appContext) && !ListUtils.isEmpty(preAds))
            return preAds;
        else return ads;
    }

    public AdCache() {
        ads = CacheManager.getPrefs().getObject(adCacheKey, ModelAd.class);
        if (ListUtils.isEmpty(ads)) ads = ModelAd.OnDummy();
        preAds = CacheManager.getPrefs().getObject(preCacheKey, ModelAd.class);
    }

}
