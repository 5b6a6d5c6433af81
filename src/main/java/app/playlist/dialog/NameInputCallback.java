package app.playlist.dialog;

import android.text.TextUtils;

import app.playlist.callback.NameCallback;

import c.a.a.h_2;

/**
 * Forwards typed text as a `String`, ignoring null or zero-length input.
 */
public class NameInputCallback implements c.a.a.h_2.InputCallback {
    public final NameCallback callback;

    public NameInputCallback(DialogHelper dialogHelper, NameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(h_2 dialog, CharSequence input) {
        // `isEmpty` is true for null and for length 0; whitespace-only text still passes.
        if (TextUtils.isEmpty(input)) {
            return;
        }

        this.callback.onNameEntered(String.valueOf(input));
    }
}
