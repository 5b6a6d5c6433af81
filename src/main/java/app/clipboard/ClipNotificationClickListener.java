/*
 * Tap handler for the floating view: opens the clipped link in BrowserActivity, hides the window
 * and cancels the link's notification by the id stored in flags.
 */
package app.clipboard;

import android.app.NotificationManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorrenix.app.ui.browser.BrowserActivity;

public class ClipNotificationClickListener implements View.OnClickListener {

    public final ClipFloatWindow monitor;

    public ClipNotificationClickListener(ClipFloatWindow monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(ClipFloatWindow.getClipText(monitor))) {
            try {
                Intent clickIntent = BrowserActivity.newBrowserIntent(ClipFloatWindow.getContext(monitor), "",
                        ClipFloatWindow.getClipText(monitor));
                // Required when starting an activity from a non-activity context. Launch errors
                // are swallowed, so the window is still hidden and the notification still
                // cancelled.
                clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ClipFloatWindow.getContext(monitor).startActivity(clickIntent);
            } catch (Exception ignore) {
            }
        }

        monitor.hide();

        NotificationManager manager = monitor.notificationManager;
        if (manager != null) {
            // flags holds the URL hash that ClipMonitor used as the notification id, so this
            // removes only that link's notification.
            manager.cancel(monitor.flags);
        }
    }

}
