package app.playlist.dialog;

import android.text.TextUtils;

import app.playlist.callback.NameCallback;

import c.a.a.h_2;

/**
 * Forwards typed text as a `String`, ignoring null or zero-length input.
 */
public class NewNameInputCallback implements c.a.a.h_2.InputCallback {
    public final NameCallback callback;

    public NewNameInputCallback(DialogHelper dialogHelper, NameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(h_2 dialog, CharSequence input) {
        // Null or zero-length input stops here, so the `NameCallback` never sees it.
        if (TextUtils.isEmpty(input)) {
            return;
        }

        this.callback.onNameEntered(String.valueOf(input));
    }
}
