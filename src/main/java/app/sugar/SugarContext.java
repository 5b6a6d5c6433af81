/*
 * Holds the process-wide database helper and a map of timestamps keyed by object. instance is
 * assigned by SugarApplication.onCreate, and getInstance throws NullPointerException until that
 * has happened.
 */
package app.sugar;

import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import lombok.SneakyThrows;

public class SugarContext {
    public static SugarContext instance;

    public SugarDbHelper database;
    public Map<Object, Long> timestamps;

    public static SugarContext getInstance() {
        if(instance == null) {
            throw new NullPointerException("SugarContext has not been initialized properly. Call SugarContext.init(Context) in your Application.onCreate() method and SugarContext.terminate() in your Application.onTerminate() method.");
        }
        return instance;
    }

    /**
     * SneakyThrows lets the checked NameNotFoundException declared by SugarDbHelper's constructor
     * propagate without a throws clause.
     */
    @SneakyThrows
    public SugarContext(Context context) {
        this.database = new SugarDbHelper(context);
        // Weak keys let entries disappear once their key object is garbage collected; the
        // synchronized wrapper serialises access to the map.
        this.timestamps = Collections.synchronizedMap(new WeakHashMap<Object, Long>());
    }
}
