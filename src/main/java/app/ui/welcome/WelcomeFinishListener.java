/*
 * Carries the welcome activity for StartMainClickListener, which reads it to finish the activity
 * and open the main screen.
 */
package app.ui.welcome;

import com.lorrenix.app.ui.welcome.WelcomeActivity;

public class WelcomeFinishListener implements WelcomePagerAdapter.OnFinishListener {
    public final WelcomeActivity activity;

    public WelcomeFinishListener(WelcomeActivity activity) {
        this.activity = activity;
    }
}
