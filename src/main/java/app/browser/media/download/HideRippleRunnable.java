/*
 * Stops the ripple animation and sets the download layout to GONE, freeing its space; it touches
 * views, so it must run on the UI thread.
 */
package app.browser.media.download;

import android.view.View;

public class HideRippleRunnable implements Runnable {

    public final RippleViews holder;

    public HideRippleRunnable(RippleViews holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.rippleBackground.stopRippleAnimation();
        this.holder.downloadLayout.setVisibility(View.GONE);
    }

}
