/*
 * Runs on the UI thread when progress reaches 100: hides the loading layout, resets progress to 0
 * and the limit to 80, and cancels the timer.
 */
package app.browser.nightmode;

import android.view.View;

public class ProgressFinishRunnable implements Runnable {
    public final FloatingPanel.UpdateTimeTask host;

    public ProgressFinishRunnable(FloatingPanel.UpdateTimeTask t) {
        this.host = t;
    }

    @Override
    public void run() {
        host.outer.loadingLayout.setVisibility(View.GONE);
        host.outer.progress = 0;
        host.outer.progressLimit = 80;
        host.outer.timer.cancel();
    }
}
