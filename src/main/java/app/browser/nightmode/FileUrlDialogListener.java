package app.browser.nightmode;

import android.content.DialogInterface;

public class FileUrlDialogListener implements DialogInterface.OnClickListener {
    public final IntentUrlHandler handler;
    public final String url;

    public FileUrlDialogListener(IntentUrlHandler intentUrlHandler, String url) {
        this.handler = intentUrlHandler;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.handler.manager.openNewTab(this.url, true);
        this.handler.manager.restoring = true;
        // fromIntent on this tab is the flag that TabManager.activateTab tests along with
        // restoring.
        BrowserTab currentTab = this.handler.manager.tabModel.getLastTab(true);
        if (currentTab != null) {
            currentTab.fromIntent = true;
        }
    }
}
