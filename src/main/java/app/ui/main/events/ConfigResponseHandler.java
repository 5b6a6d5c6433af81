/*
 * Applies the main remote config result to the shared caches in order. The "d" JSON becomes the
 * URL list and the "c" JSON the channel list; each is stored in its cache and preferences, then
 * reloaded. An optional "m" value is parsed into a ModelModule and applied, and an optional "r"
 * list replaces the suggestions. Success and error both end by signalling startup.
 */
package app.ui.main.events;

import android.text.TextUtils;

import app.cache.ChannelCache;
import app.cache.CacheManager;
import app.cache.SuggestionCache;
import app.cache.UrlCache;
import app.firestore.FirestoreCallback;
import app.media.util.StringCrypt;
import com.google.gson.Gson;
import com.greendao.orm.bmodel.ModelModule;
import com.greendao.orm.model.ModelChannel;
import com.greendao.orm.model.ModelURL;

import java.util.ArrayList;
import java.util.Map;

public class ConfigResponseHandler
        implements FirestoreCallback {

    public final StartupListenerHolder startupListener;

    public ConfigResponseHandler(StartupListenerHolder listener) {
        this.startupListener = listener;
    }

    @Override
    public void onSuccess(Map<String, Object> data) {
        String urlJson = (String) data.get("d");
        String channelJson = (String) data.get("c");
        // Unlike "m" and "r", the "d" and "c" values are not checked for emptiness; Gson returns
        // null for a null or empty string, and that null is cached.
        ArrayList<ModelURL> urls = new Gson().fromJson(urlJson, new UrlListTypeToken(this).getType());
        UrlCache urlCache = CacheManager.getUrlCache();
        urlCache.urls = urls;
        CacheManager.getPrefs().putObjectList(urlCache.cacheKey, urls);
        urlCache.loadUrls();
        ArrayList<ModelChannel> channels = new Gson().fromJson(channelJson, new ChannelListTypeToken(this).getType());
        ChannelCache channelCache = CacheManager.getChannelCache();
        channelCache.channels = channels;
        CacheManager.getPrefs().putObjectList(channelCache.cacheKey, channels);
        channelCache.loadChannels();
        String moduleJson = (String) data.get("m");
        // A missing or empty "m" leaves the current module untouched.
        if (!TextUtils.isEmpty(moduleJson)) {
            // fall back to the raw text when decryption yields nothing
            String decryptedText = StringCrypt.decrypt(moduleJson);
            if (TextUtils.isEmpty(decryptedText)) {
                decryptedText = moduleJson;
            }
            ModelModule module = new Gson().fromJson(decryptedText, new ModuleTypeToken(this).getType());
            // Gson can also return null here, for example for the text null, so update runs only
            // when a module was parsed.
            if (module != null) {
                module.update();
            }
        }
        String popularJson = (String) data.get("r");
        if (!TextUtils.isEmpty(popularJson)) {
            ArrayList<String> list = new Gson().fromJson(popularJson, new StringListTypeToken(this).getType());
            // The suggestion cache may not exist yet, so it is created before the list is stored.
            if (CacheManager.suggestionCache == null) {
                CacheManager.suggestionCache = new SuggestionCache();
            }
            SuggestionCache suggestion = CacheManager.suggestionCache;
            suggestion.suggestions = list;
            // The in-memory list and the stored copy are replaced together; a missing or empty "r"
            // keeps the old suggestions.
            CacheManager.getPrefs().putStringList(suggestion.cacheKey, list);
        }
        this.startupListener.startupListener.onFinished();
    }

    @Override
    public void onError() {
        this.startupListener.startupListener.onFinished();
    }
}
