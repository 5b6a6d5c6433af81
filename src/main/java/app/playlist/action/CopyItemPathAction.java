/*
 * Copies a playlist item's file path to the clipboard with a confirmation toast. In
 * PlaylistItemActionsPresenter.showLocation the "COPY" label is on the negative button, so the
 * copy runs in onCancel and onConfirm stays empty.
 */
package app.playlist.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.media.util.ToastUtils;
import app.playlist.callback.ConfirmCancelCallback;

import com.greendao.orm.table.PlayListItem;

public class CopyItemPathAction implements ConfirmCancelCallback {
    public final PlaylistItemActionsPresenter helper;
    public final PlayListItem item;

    public CopyItemPathAction(PlaylistItemActionsPresenter helper, PlayListItem item) {
        this.helper = helper;
        this.item = item;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        // The clipboard service lookup is checked for null; without a clipboard nothing is copied
        // and no toast appears.
        ClipboardManager clipboard = (ClipboardManager) helper.context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip((ClipData.newPlainText("clipboard", this.item.getPath())));
            ToastUtils.showToast(helper.context, "Copied successfully", true);
        }
    }
}
