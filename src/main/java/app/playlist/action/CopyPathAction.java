/*
 * Puts a file's path on the clipboard with a confirmation toast. In
 * FileActionsPresenter.showLocation the "COPY" label sits on the negative button, so the copy runs
 * in onCancel while onConfirm stays empty.
 */
package app.playlist.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.media.util.ToastUtils;
import app.playlist.callback.ConfirmCancelCallback;

import com.greendao.orm.model.ModelFile;

public class CopyPathAction implements ConfirmCancelCallback {
    public final FileActionsPresenter callback;
    public final ModelFile file;

    public CopyPathAction(FileActionsPresenter callback, ModelFile file) {
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        ClipboardManager clipboard = (ClipboardManager) this.callback.context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip label is the fixed text "clipboard"; only the value from getPath is the
            // copied content.
            clipboard.setPrimaryClip((ClipData.newPlainText("clipboard", this.file.getPath())));
            ToastUtils.showToast(this.callback.context, "Copied successfully", true);
        }
    }
}
