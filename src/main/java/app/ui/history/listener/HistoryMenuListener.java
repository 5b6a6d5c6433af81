/*
 * Handles a choice from the item menu for one History record and the row position captured when
 * the listener was built. The dialog is dismissed first. Options 0 and 1 post a normal or
 * incognito OpenRequest and close the screen, option 2 deletes the record and its row, and option
 * 3 bookmarks the URL unless it is already saved. Any other index only dismisses the dialog.
 */
package app.ui.history.listener;

import app.ui.adapter.ItemListAdapter;
import app.browser.tab.OpenRequest;
import app.browser.tab.TabEventNoop;

import com.greendao.orm.table.Bookmark;
import com.greendao.orm.table.History;
import com.lorrenix.app.MyApp;
import com.lorrenix.app.ui.history.HistoryActivity;

public class HistoryMenuListener implements ItemListAdapter.OnItemClickedListener {

    public final HistoryActivity activity;

    public final History history;
    /**
     * This is the row index from when the menu opened, and removeItemAt uses it as is.
     */
    public final int position;

    public HistoryMenuListener(HistoryActivity activity, History history, int position) {
        this.activity = activity;
        this.history = history;
        this.position = position;
    }

    @Override
    public void onItemClicked(int option) {
        HistoryActivity.getDialog(activity).dismiss();

        switch (option) {
            case 0:
                MyApp.dispatcher.post(new OpenRequest(history.getUrl()));
                activity.finish();
                break;

            case 1:
                MyApp.dispatcher.post(new OpenRequest(history.getUrl(), OpenRequest.Location.INCOGNITO));
                activity.finish();
                break;

            case 2:
                history.delete();
                HistoryActivity.getAdapter(activity).removeItemAt(position);
                break;

            case 3:
                String url = history.getUrl();
                String name = history.getName();
                // A URL that is already bookmarked only gets a toast, so bookmarks are never
                // duplicated by URL.
                if (!Bookmark.isContained(url)) {
                    new Bookmark(name, url).save();
                    MyApp.dispatcher.post(new TabEventNoop());
                    activity.showToast("Adding bookmark...");
                } else {
                    activity.showToast("This is already bookmark url");
                }
                break;

            default:
                break;
        }
    }
}
