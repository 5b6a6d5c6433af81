/*
 * Handles the tap on the last welcome slide: it closes the welcome activity and opens
 * MainActivity, using the activity held by the adapter's finish listener.
 */
package app.ui.welcome;

import android.view.View;

import com.lorrenix.app.ui.main.MainActivity;

public class StartMainClickListener implements View.OnClickListener {
    public final WelcomePagerAdapter pagerAdapter;

    public StartMainClickListener(WelcomePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onClick(View view) {
        // With no finish listener set, the tap does nothing; the casts assume the listener is a
        // WelcomeFinishListener.
        if (pagerAdapter.finishListener != null) {
            ((WelcomeFinishListener) pagerAdapter.finishListener).activity.finish();
            ((WelcomeFinishListener) pagerAdapter.finishListener).activity.openActivity(MainActivity.class);
        }
    }
}
