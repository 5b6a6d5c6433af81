// Stand-in for an outside helper that came without source (package named by its callers): its gate
// is closed, so startup fetches the ad settings and AdCache keeps the regular list; the
// asynchronous step ends at once.
package c.b.a;

import android.app.Activity;
import android.content.Context;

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
