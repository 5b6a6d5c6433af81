/*
 * Holds one lazily created instance of each cache and of PrefStore in static fields. Each getter
 * creates its instance on the first call and returns that same instance afterwards. The caches
 * read their data through getPrefs() in their constructors, so the first getter call for a cache
 * triggers its preference read.
 */
package app.cache;

import com.lorrenix.app.MyApp;
import com.lorrenix.app.db.DB_Config;

public class CacheManager {
	
	public static PrefStore prefs;
	public static UrlCache urlCache;
	public static AdCache adCache;
	public static ChannelCache channelCache;
	public static TrendingCache trendingCache;
	public static DB_Config dbConfig;
	public static SuggestionCache suggestionCache;
	
	public static AdCache getAdCache() {
		if (adCache == null) {
			adCache = new AdCache();
		}
		return adCache;
	}
	
	public static ChannelCache getChannelCache() {
		if (channelCache == null) {
			channelCache = new ChannelCache();
		}
		return channelCache;
	}
	
	public static DB_Config getDbConfig() {
		if (dbConfig == null) {
			dbConfig = new DB_Config();
		}
		return dbConfig;
	}
	
	public static TrendingCache getTrendingCache() {
		if (trendingCache == null) {
			trendingCache = new TrendingCache();
		}
		return trendingCache;
	}
	
	public static SuggestionCache getSuggestionCache() {
		if (suggestionCache == null) {
			suggestionCache = new SuggestionCache();
		}
		return suggestionCache;
	}
	
	public static UrlCache getUrlCache() {
		if (urlCache == null) {
			urlCache = new UrlCache();
		}
		return urlCache;
	}
	
	/**
	 * MyApp.appContext should be set before the first call, because the store is built once from
	 * that context and kept.
	 */
	public static PrefStore getPrefs() {
		if (prefs == null) {
			prefs = new PrefStore(MyApp.appContext);
		}
		return prefs;
	}
	
	/**
	 * Returns false when the dark-theme key has never been written, because getBoolean falls back
	 * to false.
	 */
	public static boolean isDarkTheme() {
		return getPrefs().getBoolean(PrefStore.KEY.DARK_THEME);
	}
	
}
