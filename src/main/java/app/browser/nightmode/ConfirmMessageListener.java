/*
 * On click, delivers the saved Message to the Handler it targets, which is the same action
 * CancelMessageListener takes for its button.
 */
package app.browser.nightmode;

import android.content.DialogInterface;
import android.os.Message;

public class ConfirmMessageListener implements DialogInterface.OnClickListener {
     public final Message msg;

     public ConfirmMessageListener(WebViewHandler ViewTabBrowser, Message msg_) {
        msg = msg_;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
        msg.sendToTarget();
        }
        }
