// Stand-in for the unidentified rating library's RatingPrefs (package named by its callers): the
// "RatingPrefs" preferences of the running application.
package c.m.a.h.g;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class RatingPrefs {
    private static RatingPrefs instance;

    public final SharedPreferences preferences;

    private RatingPrefs(Context context) {
        preferences = context.getSharedPreferences("RatingPrefs", Context.MODE_PRIVATE);
    }

    /** Callers pass no context, so the prefs are those of the running application. */
    public static synchronized RatingPrefs getInstance() {
        if (instance == null) {
            instance = new RatingPrefs(ActivityThread.currentApplication());
        }
        return instance;
    }

    public int getValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void setValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
