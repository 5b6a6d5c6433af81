/*
 * Positive-button listener set by DialogHelper.showConfirmDialog. A click calls onConfirm on the
 * wrapped callback, which carries out the confirmed action. The DialogHelper argument is not kept.
 */
package app.playlist.dialog;

import app.playlist.callback.ConfirmCancelCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ConfirmCallbackTwo implements MaterialDialog.SingleButtonCallback {
    public final ConfirmCancelCallback callback;

    public ConfirmCallbackTwo(DialogHelper dialogHelper, ConfirmCancelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        this.callback.onConfirm();
    }
}
