/*
 * Input listener for the rename dialog. Null or empty text returns early with no toast; otherwise
 * the text is converted with String.valueOf and passed to the NameCallback.
 */
package app.playlist.dialog;

import android.text.TextUtils;

import app.playlist.callback.NameCallback;

import com.afollestad.materialdialogs.MaterialDialog;

public class NewNameInputCallback implements MaterialDialog.InputCallback {
    public final NameCallback callback;

    public NewNameInputCallback(DialogHelper dialogHelper, NameCallback callback) {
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
