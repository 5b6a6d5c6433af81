/*
 * Handles a tap on a row of the bookmark list. A folder opens another BookmarkActivity for that
 * folder's id and passes on whether the screen came from the browser. For a plain bookmark opened
 * from the browser, an OpenRequest is posted. Otherwise BrowserActivity starts with the URL in the
 * "url" extra, and the "general" interstitial slot, if the map holds one, gets showIfReady. Both
 * bookmark cases then call finishAll.
 */
package app.ui.bookmark;

import android.content.Intent;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import app.ui.adapter.ItemListAdapter;
import app.browser.tab.OpenRequest;

import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.MyApp;
import com.lorrenix.app.ui.bookmark.BookmarkActivity;
import com.lorrenix.app.ui.browser.BrowserActivity;

public class BookmarkItemClickListener implements ItemListAdapter.OnItemClickedListener {

    public final BookmarkActivity activity;

    public BookmarkItemClickListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(int position) {
        // The cast requires every adapter item to be a Bookmark, and position must lie inside the
        // list, or this throws.
        Bookmark bookmark = (Bookmark) BookmarkActivity.getAdapter(activity).items.get(position);

        if (bookmark.isFolder()) {
            activity.startActivity(BookmarkActivity.createIntent(activity.activity, bookmark.getId(), BookmarkActivity.isFromBrowser(activity)));
        } else {
            if (BookmarkActivity.isFromBrowser(activity)) {
                MyApp.dispatcher.post(new OpenRequest(bookmark.getUrl()));
            } else {
                Intent intent = new Intent(activity.activity, BrowserActivity.class);
                intent.putExtra("url", bookmark.getUrl());
                activity.startActivity(intent);
                InterstitialAdSlot adSlot = AdManager.interstitialAds.get("general");
                if (adSlot != null)
                    adSlot.showIfReady();
            }
            BookmarkActivity.finishAll(activity);
        }
    }
}
