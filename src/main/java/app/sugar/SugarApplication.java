/*
 * Creates the process-wide SugarContext, and with it the database helper, when the application
 * starts, and closes its database when the application terminates.
 */
package app.sugar;

import android.app.Application;

public class SugarApplication extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        SugarContext.instance = new SugarContext(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SugarContext instance = SugarContext.instance;
        if (instance != null) {
            SugarDbHelper database = instance.database;
            if (database != null) {
                // getDatabase opens a writable connection if none is cached yet, so this close may
                // first open one.
                database.getDatabase().close();
            }
        }
    }
}
