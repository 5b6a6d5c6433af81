/*
 * Parses the "ad" JSON string of a remote config result into a ModelAd list with Gson. It puts the
 * list in the ad cache and in preferences, then signals startup finished. An error also signals
 * finished, so startup goes on either way.
 */
package app.ui.main.events;

import app.cache.AdCache;
import app.cache.CacheManager;
import app.firestore.FirestoreCallback;
import com.google.gson.Gson;
import com.greendao.orm.model.ModelAd;

import java.util.ArrayList;
import java.util.Map;

public class AdConfigHandler implements FirestoreCallback {

    public final StartupListenerHolder startupListener;

    public AdConfigHandler(StartupListenerHolder listener){
        this.startupListener = listener;
    }

    @Override
    public void onSuccess(Map<String, Object> data) {
        String adJson = (String)data.get("ad");


        final ArrayList<ModelAd> ads;
            // When the "ad" key is missing, Gson returns null, and that null is cached and saved
            // as is.
            ads = new Gson().fromJson(adJson, new AdListTypeToken(this).getType());


        AdCache adCache = CacheManager.getAdCache();
        adCache.ads = ads;
        CacheManager.getPrefs().putObjectList(adCache.adCacheKey, ads);

        startupListener.startupListener.onFinished();
    }

    @Override
    public void onError() {
        startupListener.startupListener.onFinished();
    }
}
