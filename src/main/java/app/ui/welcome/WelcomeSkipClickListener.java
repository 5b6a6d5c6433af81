/*
 * Skips the remaining welcome slides: a tap finishes the welcome activity and opens MainActivity,
 * the same two steps as the end slide's button, but without needing the adapter's finish listener.
 */
package app.ui.welcome;

import android.view.View;

import com.lorrenix.app.ui.main.MainActivity;
import com.lorrenix.app.ui.welcome.WelcomeActivity;

public class WelcomeSkipClickListener implements View.OnClickListener {
    public final WelcomeActivity activity;

    public WelcomeSkipClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.openActivity(MainActivity.class);
    }
}
