/*
 * Starts the floating panel's timer with the arguments 1, 10 and 100, unless the panel is marked
 * stopped.
 */
package app.browser.nightmode;

public class PageEvents implements Runnable {
     public final FloatingPanel progressOverlay;


     public PageEvents(FloatingPanel fl) {
            progressOverlay = fl;
        }

        @Override
        public void run() {
            if (!progressOverlay.stopped) {
                progressOverlay.startTimer(1, 10, 100);
            }
        }
}
