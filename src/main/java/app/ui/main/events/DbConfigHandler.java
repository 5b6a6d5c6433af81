/*
 * Parses the "d" JSON string into a DB_Config and stores it in CacheManager.dbConfig even when it
 * is null. If the config has a non-empty API URL, that URL becomes the API class's BASE_URL.
 * Success and error both signal startup finished.
 */
package app.ui.main.events;

import android.text.TextUtils;

import app.cache.CacheManager;
import app.firestore.FirestoreCallback;
import app.network.DailymotionApi;
import com.google.gson.Gson;
import com.lorrenix.app.db.DB_Config;

import java.util.Map;

public class DbConfigHandler implements FirestoreCallback {

    public final StartupListenerHolder startupListener;

    public DbConfigHandler(StartupListenerHolder listener) {
        this.startupListener = listener;
    }

    @Override
    public void onSuccess(Map<String, Object> data) {
        String dbConfig = (String) data.get("d");
        DB_Config config = new Gson().fromJson(dbConfig, DB_Config.class);
        CacheManager.dbConfig = config;
        // With no config or an empty API URL, BASE_URL keeps its earlier value.
        if (config != null && !TextUtils.isEmpty(config.getApiUrl())) {
            DailymotionApi.BASE_URL = config.getApiUrl();
        }
        this.startupListener.startupListener.onFinished();
    }

    @Override
    public void onError() {
        this.startupListener.startupListener.onFinished();
    }
}
