package app.playlist.dialog;

import app.playlist.callback.ConfirmCancelCallback;

import c.a.a.b_2;
import c.a.a.h_2;

/**
 * Button callback that routes only to `onConfirm` of the wrapped callback.
 */
public class ConfirmCallbackTwo implements h_2.SingleButtonCallback {
    public final ConfirmCancelCallback callback;

    public ConfirmCallbackTwo(DialogHelper dialogHelper, ConfirmCancelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(h_2 dialog, b_2 which) {
        this.callback.onConfirm();
    }
}
