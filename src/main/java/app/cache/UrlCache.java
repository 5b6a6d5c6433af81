/*
 * Builds the in-memory URL list from preferences, or from ModelURL.OnDummy() when nothing is
 * stored, and adds every UserURL. Callers get filtered lists by type, level or suggested status.
 * Suggested URLs are tracked as a separate list of URL strings saved under suggestKey. When
 * nothing is stored there on load, that list is seeded from entries whose hasSuggested() is true.
 * Each getter scans urls and returns a new list.
 */
package app.cache;

import android.text.TextUtils;

import app.media.util.ListUtils;

import com.greendao.orm.model.ModelURL;
import com.greendao.orm.table.UserURL;

import java.util.ArrayList;

public class UrlCache {
	
	public String suggestKey = "_suggest_";
	public String cacheKey = UrlCache.class.getSimpleName() + "1.0.2";
	public ArrayList<ModelURL> urls = new ArrayList<>();
	public ArrayList<String> suggestedUrls = new ArrayList<>();
	
	public UrlCache() {
		loadUrls();
	}
	
	public ArrayList<ModelURL> getType3Urls() {
		ArrayList<ModelURL> list = new ArrayList<>();
		for (ModelURL url : urls) {
			if (url.getType() == 3) {
				list.add(url);
			}
		}
		return list;
	}
	
	public ArrayList<ModelURL> getType2Urls() {
		ArrayList<ModelURL> list = new ArrayList<>();
		for (ModelURL url : urls) {
			if (url.getType() == 2) {
				list.add(url);
			}
		}
		return list;
	}
	
	public ArrayList<ModelURL> getType1Urls() {
		ArrayList<ModelURL> list = new ArrayList<>();
		for (ModelURL url : urls) {
			if (url.getType() == 1) {
				list.add(url);
			}
		}
		return list;
	}
	
	public ArrayList<ModelURL> getDefaultUrls() {
		ArrayList<ModelURL> list = new ArrayList<>();
		for (ModelURL url : urls) {
			// Both type 0 and type -2 count as default.
			if (url.getType() == 0 || url.getType() == -2) {
				list.add(url);
			}
		}
		return list;
	}
	
	public ArrayList<ModelURL> getSuggestedUrls() {
		ArrayList<ModelURL> list = new ArrayList<>();
		for (ModelURL url : urls) {
			if (isSuggested(url)) {
				list.add(url);
			}
		}
		return list;
	}
	
	public ArrayList<ModelURL> getUrlsWithLevel() {
		ArrayList<ModelURL> list = new ArrayList<>();
		for (ModelURL url : urls) {
			if (url.getLevel() >= 1) {
				list.add(url);
			}
		}
		return list;
	}
	
	public void loadUrls() {
		// Replacing urls here drops user entries added by an earlier load, so calling this again
		// does not duplicate them.
		urls = CacheManager.getPrefs().getObject(cacheKey, ModelURL.class);
		if (ListUtils.isEmpty(urls)) urls = ModelURL.OnDummy();
		
		//SET SUGGESTED URLS Cache
		if (ListUtils.isEmpty(suggestedUrls)) {
			suggestedUrls = CacheManager.getPrefs().getObject(suggestKey, String.class);
		}
		if (ListUtils.isEmpty(suggestedUrls)) {
			for (ModelURL url : urls) {
				if (url.hasSuggested()) {
					markSuggested(url);
				}
			}
		}
		//SET USER Added URLS
		for (UserURL url : UserURL.getAll()) {
			// User entries are appended after the stored or dummy ones and are not saved under
			// cacheKey; they come from UserURL.getAll() on every load.
			urls.add(new ModelURL(0, url.getName(), url.getUrl(), url.getIcon_url(), 3, 0, -1));
		}
	}
	
	
	/**
	 * Matching is by URL string, so an already listed URL changes nothing. A new one rewrites the
	 * whole list under suggestKey.
	 */
	public void markSuggested(ModelURL url) {
		for (String temp : suggestedUrls) {
			if (TextUtils.equals(temp, url.getUrl())) {
				return;
			}
		}
		suggestedUrls.add(url.getUrl());
		CacheManager.getPrefs().putObjectList(suggestKey, suggestedUrls);
	}
	
	public boolean isSuggested(ModelURL url) {
		for (String temp : suggestedUrls) {
			if (TextUtils.equals(temp, url.getUrl())) {
				return true;
			}
		}
		return false;
	}
}
