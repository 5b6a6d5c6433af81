/*
 * Runnable queued by VideoController that removes the first-use guide by delegating to
 * VideoController.dismissGuide.
 */
package browser.player;

public class GuideDismissTask implements Runnable {
    public final VideoController controller;

    public GuideDismissTask(VideoController vc) {
        this.controller = vc;
    }

    @Override
    public void run() {
        VideoController.dismissGuide(controller);
    }
}
