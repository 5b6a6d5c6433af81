/*
 * Dialog button handler that cancels the pending HTTP authentication request it was given, ending
 * the prompt without sending any credentials.
 */
package app.browser.nightmode;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

public class CancelAuthListener implements DialogInterface.OnClickListener {
public final HttpAuthHandler authHandler;

 public CancelAuthListener(WebViewHandler _tab, HttpAuthHandler authHandlerNew) {
   this.authHandler = authHandlerNew;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        authHandler.cancel();
        }
        }
