/*
 * Holds the ripple animation view and download layout that HideRippleRunnable hides, looked up by
 * id in a BrowserActivity's view tree.
 */
package app.browser.media.download;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.BrowserActivity;
import com.skyfishjy.library.RippleBackground;

public class RippleViews {
    public RippleBackground rippleBackground;
    public LinearLayout downloadLayout;
    public BrowserActivity activity;
    /**
     * new Handler() binds to the constructing thread's Looper, so build this on a thread that has
     * one, such as the main thread.
     */
    public Handler handler = new Handler();

    public RippleViews(BrowserActivity activity) {
        new Handler();
        this.activity = activity;
        // findViewById returns null until the layout holding these ids is set.
        this.rippleBackground = (RippleBackground) activity.findViewById(R.id.downloadRipple);
        this.downloadLayout = (LinearLayout) activity.findViewById(R.id.layoutDownloadRipple);
        ImageView imageView = (ImageView) activity.findViewById(R.id.imageIcon);
    }

}
