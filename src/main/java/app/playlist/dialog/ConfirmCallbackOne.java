/*
 * Button listener that forwards every click to ConfirmCancelCallback.onConfirm, whichever button
 * or dialog fired it. The DialogHelper passed in is not kept.
 */
package app.playlist.dialog;

import app.playlist.callback.ConfirmCancelCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ConfirmCallbackOne implements MaterialDialog.SingleButtonCallback {
    public final ConfirmCancelCallback callback;

    public ConfirmCallbackOne(DialogHelper dialogHelper, ConfirmCancelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        this.callback.onConfirm();
    }
}
