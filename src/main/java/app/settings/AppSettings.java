/*
 * Wraps the private "settings" SharedPreferences file behind typed getters and setters for
 * download, display, playback and clipboard options. getInstance creates the single instance
 * lazily and binds it to the application context, so that context must exist before the first
 * call. Most numeric options are stored as strings and parsed on read, while brightness and the
 * repeat modes are stored as ints. A getter and its setter must agree on both the key and the
 * storage type. Every write goes through apply(), which updates memory at once and saves to disk
 * in the background.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.lorrenix.app.MyApp;

public class AppSettings {
    public static AppSettings instance;
    public SharedPreferences preferences;

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
            instance.preferences = MyApp.appContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public String getDownloadLocation() {
        // When no location has been saved, falls back to the path of the shared public Downloads
        // directory.
        return this.preferences.getString("downloadLocation", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
    }

    public int getRetryLimit() {
        // The default of 2 covers two cases: a missing key, through the "2" default string, and
        // stored text that is not an integer. For example, "abc" fails to parse and leaves val at
        // 2.
        int val = 2;
        try {
            val = Integer.parseInt(this.preferences.getString("pref_download_retry_limit", "2"));
        } catch (NumberFormatException unused) {
        }
        return val;
    }

    public boolean isWifiOnly() {
        return this.preferences.getBoolean("pref_download_wifi_only", false);
    }

    public int getFlashSupport() {
        int val = 2;
        try {
            val = Integer.parseInt(this.preferences.getString("pref_flash_support", "2"));
        } catch (NumberFormatException unused) {
        }
        return val;
    }

    public int getConcurrentLimit() {
        int val = 2;
        try {
            val = Integer.parseInt(this.preferences.getString("pref_download_concurrent_limit", "2"));
        } catch (NumberFormatException unused) {
        }
        return val;
    }

    public int getTextSize() {
        int val = 2;
        try {
            val = Integer.parseInt(this.preferences.getString("pref_text_size", "2"));
        } catch (NumberFormatException unused) {
        }
        return val;
    }

    public int getWebviewBrightness() {
        // Stored as an int, not a string, so it is read with getInt; the default is 7.
        return this.preferences.getInt("pref_webview_brightness", 7);
    }

    public boolean isClipMonitor() {
        return this.preferences.getBoolean("pref_clip_monitor", true);
    }

    public void setRetryLimit(int val) {
        putString("pref_download_retry_limit", String.valueOf(val));
    }

    public void setFlashSupport(int val) {
        putString("pref_flash_support", String.valueOf(val));
    }

    public void setConcurrentLimit(int val) {
        putString("pref_download_concurrent_limit", String.valueOf(val));
    }

    public void setDownloadLocation(String location) {
        putString("downloadLocation", location);
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.preferences.edit().putBoolean("pref_download_wifi_only", wifiOnly).apply();
    }

    public void setPlayRepeatMode(int repeatMode) {
        putInt("pref_play_repeat_mode", repeatMode);
    }

    public void setMusicPlayRepeatMode(int repeatMode) {
        putInt("pref_music_play_repeat_mode", repeatMode);
    }

    public void setTextSize(int val) {
        putString("pref_text_size", String.valueOf(val));
    }

    public void setWebviewBrightness(int val) {
        putInt("pref_webview_brightness", val);
    }

    public void setCustomRomName(String name) {
        putString("KEY_CUSTOM_ROM_NAME", name);
    }

    public void setSaveUrl(String url) {
        putString("saveUrl", url);
    }

    /**
     * Shared by the int setters; apply() does not block and returns no success result.
     */
    public final void putInt(String key, int value) {
        this.preferences.edit().putInt(key, value).apply();
    }

    public final void putString(String key, String val) {
        this.preferences.edit().putString(key, val).apply();
    }

}
