/*
 * Dialog button listener that forwards every click to ConfirmCancelCallback.onCancel, whichever
 * button or dialog fired it. The DialogHelper argument is accepted but not stored.
 */
package app.playlist.dialog;

import app.playlist.callback.ConfirmCancelCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ActionCancelCallback implements MaterialDialog.SingleButtonCallback {
    public final ConfirmCancelCallback callback;

    public ActionCancelCallback(DialogHelper dialogHelper, ConfirmCancelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        this.callback.onCancel();
    }
}
