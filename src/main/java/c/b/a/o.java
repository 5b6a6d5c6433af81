package c.b.a;

import android.app.Activity;
import android.content.Context;

/**
 * Stands in for an app helper that came without source. Its gate is closed, so startup fetches
 * the ad settings and AdCache keeps the regular list; the asynchronous step ends at once.
 */
public class o {

    public interface DBHelperListener {
        void a();
    }

    public static boolean a(Context context) {
        return false;
    }

    public static void a(Activity activity, DBHelperListener listener) {
        listener.a();
    }
}
