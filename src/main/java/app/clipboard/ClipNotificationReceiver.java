/*
 * Handles the notification's click and delete broadcasts: a click that carries a URL opens it in
 * BrowserActivity and hides the window, and a delete only hides the window.
 */
package app.clipboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorrenix.app.ui.browser.BrowserActivity;

public class ClipNotificationReceiver extends BroadcastReceiver {

    public final ClipFloatWindow monitor;

    public ClipNotificationReceiver(ClipFloatWindow monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        if (TextUtils.equals(intent.getAction(), "ACTION_NOX_CLIP_NOTIFICATION_CLICK")) {
            String url = intent.getStringExtra("EXTRA_URL");
            // A click without a URL falls through to the cancel check, which does not match, so
            // nothing happens.
            if (!TextUtils.isEmpty(url)) {
                Intent browserIntent = BrowserActivity.newBrowserIntent(context, "", url);
                // A receiver's context is not an activity, so NEW_TASK is needed to start the
                // browser.
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
                monitor.hide();
                return;
            }
        }

        // Sent as the delete intent when the user dismisses the notification.
        if (TextUtils.equals(intent.getAction(), "ACTION_NOX_CLIP_NOTIFICATION_CANCEL")) {
            monitor.hide();
        }
    }

}
