/*
 * Gives static access to the application context, copied lazily from MyApp.appContext on first
 * use, plus helpers that read a color resource and resolve a theme color attribute.
 */
package app.media.util;

import android.content.Context;
import android.util.TypedValue;

import com.lorrenix.app.MyApp;

public class AppContext {

    public static Context appContext;

    public static Context getAppContext() {
        // Cached once non-null; while MyApp.appContext is still null, each call tries again.
        if (appContext == null) {
            appContext = MyApp.appContext;
        }
        return appContext;
    }


    public static int getAppColor(int id){
        return getAppContext().getResources().getColor(id);
    }

    public static int resolveThemeColor(Context context, final int attributeColor) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows resource references, so data holds the final color value.
        context.getTheme().resolveAttribute(attributeColor, typedValue, true);
        return typedValue.data;
    }

}
