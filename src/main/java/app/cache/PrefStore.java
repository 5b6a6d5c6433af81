/*
 * Wraps the default SharedPreferences to store ints, booleans, string lists and Gson-encoded
 * objects. A string list is saved as one string joined by a fixed separator and is split back on
 * read. Object lists use the same format with one JSON string per element. Writes use apply(), so
 * later reads on this instance see them at once while the disk write happens in the background.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;

public class PrefStore {
	public SharedPreferences preferences;
	
	public PrefStore(Context context) {
		try {
			// If this throws NullPointerException, as with a null context, preferences stays null.
			// getInt then returns its default and the other methods throw.
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	public void putInt2(String key, int value) {
		if (key == null) throw new NullPointerException();
		preferences.edit().putInt(key, value).apply();
	}
	
	public int getInt(final String key, int defValue) {
		try {
			return preferences.getInt(key, defValue);
		} catch (Exception e) {
			e.printStackTrace();
			// Any read failure returns defValue.
			return defValue;
		}
	}
	
	public void putBoolean2(String key, boolean value) {
		if (key == null) throw new NullPointerException();
		preferences.edit().putBoolean(key, value).apply();
	}
	
	public boolean getBoolean(final String key) {
		return preferences.getBoolean(key, false);
	}
	
	public ArrayList<String> getStringList(final String key) {
		// A missing key gives an empty string, and TextUtils.split returns an empty array for it,
		// so the result is an empty list rather than one blank entry.
		String str = preferences.getString(key, "");
		String[] arr = TextUtils.split(str, "\u201a\u2017\u201a");
		return new ArrayList<>(Arrays.asList(arr));
	}
	
	public void putStringList(String key, ArrayList<String> litsToPut) {
		if (key == null) throw new NullPointerException();
		String[] myStringList = litsToPut.toArray(new String[litsToPut.size()]);
		preferences.edit().putString(key, TextUtils.join("\u201a\u2017\u201a", myStringList)).apply();
	}
	
	public <T> void putObjectList(String key, ArrayList<T> itemsToPut) {
		if (key == null) throw new NullPointerException();
		Gson gson = new Gson();
		ArrayList<String> list = new ArrayList<>();
		// A null list, as a config without that field gives, is stored as an empty one.
		if (itemsToPut != null) {
			for (T itemToPut : itemsToPut) {
				list.add(gson.toJson(itemToPut));
			}
		}
		// Each element is first turned into one JSON string, which is the format getObject reads
		// back.
		putStringList(key, list);
	}
	
	public <T> ArrayList<T> getObject(final String key, Class<T> clazz) {
		Gson gson = new Gson();
		ArrayList<T> list = new ArrayList<>();
		
		ArrayList<String> objStrings = getStringList(key);
		for (String string : objStrings) {
			try {
				// An entry that throws JsonSyntaxException is skipped, so the result can be shorter than the stored
				// list.
				list.add(gson.fromJson(string, clazz));
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	public void putObject(String key, Object value) {
		if (key == null) throw new NullPointerException();
		String json = new Gson().toJson(value);
		if (json == null) throw new NullPointerException();
		preferences.edit().putString(key, json).apply();
	}
	
	public interface KEY {
		String DARK_THEME = "_is_dark_theme_";
	}

}
