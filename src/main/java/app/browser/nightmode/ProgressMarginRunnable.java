/*
 * Moves the 150-px highlight so its right edge tracks the bar: leftMargin = screenWidth × progress
 * / 100 − 150, e.g. 1080 px at 50 gives 390.
 */
package app.browser.nightmode;

public class ProgressMarginRunnable implements Runnable {
     public final FloatingPanel.UpdateTimeTask host;

    public ProgressMarginRunnable(FloatingPanel.UpdateTimeTask t) {
        this.host = t;
    }

    @Override
    public void run() {
        host.outer.layoutParams.leftMargin = (int) (host.outer.screenWidth * host.outer.progress / 100.0f - 150.0f);
        host.outer.animLayout.setLayoutParams(host.outer.layoutParams);
        host.outer.animLayout.requestLayout();
    }
}
