/*
 * Last step of the exit sequence that ExitTransitionRunnable schedules; it reaches the activity
 * through that owner and closes it.
 */
package app.search.listener;

import com.lorrenix.app.ui.search.SearchActivity;

public class FinishActivityRunnable implements Runnable {
    public final ExitTransitionRunnable owner;

    public FinishActivityRunnable(ExitTransitionRunnable parent) {
        this.owner = parent;
    }

    @Override
    public void run() {
        SearchActivity activity = this.owner.activity;
        // Zero for both animation resources requests no window animation, since the fade has
        // already played.
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }
}
