/*
 * Dialog button handler that reads the two text fields at click time and answers the pending HTTP
 * authentication request with those credentials.
 */
package app.browser.nightmode;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

public class LoginAuthListener  implements DialogInterface.OnClickListener {
public final EditText usernameInput;
public final EditText passwordInput;
public final HttpAuthHandler authHandler;

public LoginAuthListener(WebViewHandler _tab, EditText username, EditText password, HttpAuthHandler authHandlerNew) {
    this.usernameInput = username;
    this.passwordInput = password;
    this.authHandler = authHandlerNew;
        }

@Override
public void onClick(final DialogInterface dialog, final int which) {
final String username = usernameInput.getText().toString();
final String password = passwordInput.getText().toString();
        // Only the username is trimmed: " bob " is sent as "bob", while a password " pw " is sent
        // unchanged.
        authHandler.proceed(username.trim(), password);
        }
        }
