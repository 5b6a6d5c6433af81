package app.browser.nightmode;

public class ProgressStartRunnable implements Runnable {
     public final FloatingPanel progressOverlay;


     public ProgressStartRunnable(FloatingPanel fl) {
            progressOverlay = fl;
        }

        @Override
        public void run() {
            if (!progressOverlay.stopped) {
                progressOverlay.startTimer(1, 10, 100);
            }
        }
}
