/*
 * showConfirmDialog sends the positive button to onConfirm and the negative button to onCancel.
 */
package app.playlist.callback;

public interface ConfirmCancelCallback {
    void onConfirm();

    void onCancel();
}
