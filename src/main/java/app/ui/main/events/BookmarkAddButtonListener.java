/*
 * On every click, passes the held activity to the static VideoBookmarkSiteActivity.openAddDialog;
 * it keeps no other state.
 */
package app.ui.main.events;

import android.view.View;

import com.lorrenix.app.ui.main.VideoBookmarkSiteActivity;

public class BookmarkAddButtonListener implements View.OnClickListener {
    public final VideoBookmarkSiteActivity activity;

    public BookmarkAddButtonListener(VideoBookmarkSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoBookmarkSiteActivity.openAddDialog(this.activity);
    }
}
