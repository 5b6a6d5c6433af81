/*
 * Delayed task that forwards the stored tab position to the manager's bottomListener, read when
 * the task runs rather than when it was posted.
 */
package app.ui.main.events;

public class BottomTabSelectRunnable implements Runnable {

    public final BottomTabSelectListener outer;
    public final int position;

    public BottomTabSelectRunnable(BottomTabSelectListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void run() {
        BottomNavigationManager.OnBottomListener listener = outer.owner.bottomListener;
        // If no listener is set by then, the tab choice is dropped.
        if (listener == null) {
            return;
        }
        listener.onBottomTabSelected(this.position);
    }
}
