/*
 * Toggles a video's bookmark by URL in the Bookmark table, then updates the fragment's bookmark
 * counter with its bounce animation.
 */
package app.ui.feed;

import android.content.Context;

import com.greendao.orm.model.ModelHomeVideo;
import com.greendao.orm.table.Bookmark;

import app.home.trending.contract.TrendingView;
import app.home.trending.download.TrendingActionHandler;
import app.media.util.ToastUtils;

/**
 * Bookmark handler
 */
public class VideoBookmarkHandler extends TrendingActionHandler {
    
    private final VideoListFragment parent;

    public VideoBookmarkHandler(VideoListFragment parent, Context context, TrendingView trendingView) {
        super(context, trendingView);
        this.parent = parent;
    }

    @Override
    public void toggleBookmark(ModelHomeVideo item) {
        // Bookmarks are matched by URL, so a second tap on the same video removes the one saved
        // earlier. Only removal shows a toast.
        if (Bookmark.isContained(item.getUrl())) {
            Bookmark.removeItem(item.getUrl());
            ToastUtils.showToast(context, "Bookmark removed", true);
        } else {
            Bookmark bookmark = new Bookmark(item.getTitle(), item.getUrl());
            bookmark.save();
        }
        VideoListFragment.refreshBookmarks(parent, true);
    }
}
