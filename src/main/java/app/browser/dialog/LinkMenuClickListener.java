/*
 * Acts on a choice from the three-item link menu. It dismisses the menu, then position 0 opens the
 * URL in a new tab, 1 in an incognito tab and 2 copies it; other positions only close the menu.
 */
package app.browser.dialog;

import android.app.Activity;

import app.browser.tab.OpenRequest;
import app.ui.adapter.ItemListAdapter;

import com.lorrenix.app.MyApp;

public class LinkMenuClickListener implements ItemListAdapter.OnItemClickedListener {
    public final LinkActionMenu menu;
    public final String url;
    public final Activity activity;

    public LinkMenuClickListener(LinkActionMenu menu, String url, Activity activity) {
        this.menu = menu;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void onItemClicked(int i) {
        this.menu.dialog.dismiss();
        switch (i) {
            case 0:
                // The one-argument OpenRequest defaults to a new tab.
                MyApp.dispatcher.post(new OpenRequest(this.url));
                return;
            case 1:
                MyApp.dispatcher.post(new OpenRequest(this.url, OpenRequest.Location.INCOGNITO));
                return;
            case 2:
                MyApp.copyToClipboard(this.activity, this.url);
                return;
            default:
                return;
        }
    }
}
