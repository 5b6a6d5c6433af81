package app.ui.main.events;

import app.cache.CacheManager;
import app.home.adapter.BookmarkSiteAdapter;
import app.web.util.IconFetcher;
import com.greendao.orm.model.ModelURL;
import com.greendao.orm.table.UserURL;
import com.lorrenix.app.ui.main.VideoBookmarkSiteActivity;

import java.util.ArrayList;

/**
 * Runs once the site icon arrives. It stores the bookmark, reloads the url cache, and refreshes
 * the user's list.
 */
public class BookmarkSaveListener implements IconFetcher.OnGotListener {

    public final String url;
    public final String name;
    public final VideoBookmarkSiteActivity activity;

    public BookmarkSaveListener(VideoBookmarkSiteActivity activity, String name, String url){
        this.activity = activity;
        this.name = name;
        this.url = url;
    }

    @Override
    public void onIconReceived(String icon) {
        UserURL.addItem(name, url, icon);
        // Reloaded so that the list read next includes the row just added.
        CacheManager.getUrlCache().loadUrls();
        final ArrayList<ModelURL> urls = CacheManager.getUrlCache().getType3Urls();

        BookmarkSiteAdapter adapter = activity.myWebsiteAdapter;
        adapter.items = urls;
        // The adapter shows the new list only after this notification.
        adapter.notifyDataSetChanged();
    }
}
