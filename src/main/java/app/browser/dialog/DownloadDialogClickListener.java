/*
 * Handles taps in the download sheet by view id, using DownloadDialog's static state. Cancel
 * dismisses the sheet. Download dismisses it, stores the typed name and passes the selected
 * position and name to the video or music callback, depending on which list was tapped last.
 * Tapping the top pane returns to the option grid.
 */
package app.browser.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.media.util.AnimUtils;

import com.lorrenix.app.R;

public final class DownloadDialogClickListener implements View.OnClickListener {
    public final LinearLayout layoutTop;
    public final LinearLayout layoutBottom;
    public final LinearLayout layoutMiddle;
    public final Context context;
    /**
     * May be null, in which case Download only closes the sheet and saves the name.
     */
    public final DownloadDialog.DownloadActionListener actionListener;

    public DownloadDialogClickListener(LinearLayout layoutTop, LinearLayout layoutBottom, LinearLayout layoutMiddle, Context context, DownloadDialog.DownloadActionListener downloadActionListener) {
        this.layoutTop = layoutTop;
        this.layoutBottom = layoutBottom;
        this.layoutMiddle = layoutMiddle;
        this.context = context;
        this.actionListener = downloadActionListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonCancel:
                // Relies on DownloadDialog.dialog being the sheet that holds this button.
                DownloadDialog.dialog.dismiss();
                return;
            case R.id.buttonDownload:
                DownloadDialog.dialog.dismiss();
                // The name typed in the dialog is the one the download takes.
                DownloadDialog.fileName = DownloadDialog.inputName.getText().toString();
                DownloadDialog.DownloadActionListener listener = this.actionListener;
                if (listener != null) {
                    // videoSelected and selectedIndex were last set by an option binder, or by
                    // show() to true and 0.
                    if (DownloadDialog.videoSelected) {
                        listener.onVideoDownload(DownloadDialog.selectedIndex, DownloadDialog.fileName);
                        return;
                    } else {
                        listener.onMusicDownload(DownloadDialog.selectedIndex, DownloadDialog.fileName);
                        return;
                    }
                } else {
                    return;
                }
            case R.id.layoutTop:
                // Reverses the option binders' transition: the detail panes fade out and the
                // option grid slides back in from the top.
                this.layoutTop.setVisibility(View.GONE);
                this.layoutBottom.setVisibility(View.GONE);
                this.layoutMiddle.setVisibility(View.VISIBLE);
                AnimUtils.showWithAnimation(this.context, this.layoutMiddle, AnimUtils.DIR.TOP);
                AnimUtils.hideWithAnimation(this.context, this.layoutTop, AnimUtils.DIR.FADE);
                AnimUtils.hideWithAnimation(this.context, this.layoutBottom, AnimUtils.DIR.FADE);
                return;
            default:
                return;
        }
    }
}
