/*
 * Handler callback that hides the floating clip window when it receives what 1, the message
 * ClipMonitor posts 5000 ms after showing the window.
 */
package app.clipboard;

import android.os.Handler;
import android.os.Message;

public class ClipMessageHandler implements Handler.Callback {

    public final ClipFloatWindow monitor;

    public ClipMessageHandler(ClipFloatWindow monitor) {
        this.monitor = monitor;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            monitor.hide();
        }

        // Returning true marks every message as handled, so the Handler's own handleMessage never
        // runs.
        return true;
    }

}
