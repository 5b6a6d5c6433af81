/*
 * Acts on a choice from the four-item link menu. It closes the menu, then by position opens the
 * URL in a new tab, opens it in an incognito tab, copies it, or shows a download confirmation.
 * Positions must match the label order LinkActionMenu gives its adapter.
 */
package app.browser.dialog;

import android.app.Activity;
import android.webkit.URLUtil;

import app.browser.tab.OpenRequest;
import app.settings.AppSettings;
import app.ui.adapter.ItemListAdapter;

import com.lorrenix.app.MyApp;

public class FullLinkMenuClickListener implements ItemListAdapter.OnItemClickedListener {
    public final LinkActionMenu menu;
    public final String url;
    public final Activity activity;
    public final String extra;

    public FullLinkMenuClickListener(LinkActionMenu menu, String url, Activity activity, String extra) {
        this.menu = menu;
        this.url = url;
        this.activity = activity;
        this.extra = extra;
    }

    @Override
    public void onItemClicked(int i) {
        // Dismissed before the switch, so every position, including unknown ones, closes the menu.
        this.menu.dialog.dismiss();
        switch (i) {
            case 0:
                MyApp.dispatcher.post(new OpenRequest(this.url));
                return;
            case 1:
                MyApp.dispatcher.post(new OpenRequest(this.url, OpenRequest.Location.INCOGNITO));
                return;
            case 2:
                MyApp.copyToClipboard(this.activity, this.url);
                return;
            case 3:
                // The file name is guessed from the URL alone, since no content disposition or
                // MIME type is passed.
                String fileName = URLUtil.guessFileName(this.url, null, null);
                LinkActionMenu.showSaveConfirm(this.activity, this.url, fileName, AppSettings.getInstance(), this.extra);
                return;
            default:
                return;
        }
    }
}
