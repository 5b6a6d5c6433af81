/*
 * Passes non-empty dialog input on to a NameCallback as a String. Null or empty text is dropped,
 * so the callback never sees it. The DialogHelper argument is not kept.
 */
package app.playlist.dialog;

import android.text.TextUtils;

import app.playlist.callback.NameCallback;

import com.afollestad.materialdialogs.MaterialDialog;

public class NameInputCallback implements MaterialDialog.InputCallback {
    public final NameCallback callback;

    public NameInputCallback(DialogHelper dialogHelper, NameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        if (TextUtils.isEmpty(input)) {
            return;
        }

        this.callback.onNameEntered(String.valueOf(input));
    }
}
