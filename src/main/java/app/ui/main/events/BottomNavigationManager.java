/*
 * Holds the state that bottom-tab handling shares: a Handler, the activity, the bottom bar and the
 * listener told of tab choices.
 */
package app.ui.main.events;

import android.app.Activity;
import android.os.Handler;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

public class BottomNavigationManager {
    public Handler handler;
    public Activity activity;
    public AHBottomNavigation bottomNav;
    public OnBottomListener bottomListener;

    public interface OnBottomListener {
        void onBottomTabSelected(int position);
    }

    public BottomNavigationManager(Activity activity) {
        // new Handler() binds to the looper of the constructing thread, which is where the delayed
        // tab tasks will run.
        this.handler = new Handler();
        this.activity = activity;
    }

    /**
     * bottomNav is not set by the constructor, so it must be assigned before this is called.
     */
    public void selectTab(int i) {
        this.bottomNav.setCurrentItem(i);
    }
}
