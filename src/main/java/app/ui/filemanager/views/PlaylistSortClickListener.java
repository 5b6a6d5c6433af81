/*
 * Shows the sort popup anchored on the activity's sort indicator view. The chosen item goes
 * through PlaylistSortMenuListener, which reads the activity back from this listener and calls its
 * onSortMenuItem.
 */
package app.ui.filemanager.views;

import android.view.View;

import app.media.util.TabLayoutUtils;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.main.filemanager.PlaylistActivity;

public class PlaylistSortClickListener implements View.OnClickListener {
    public final PlaylistActivity activity;

    public PlaylistSortClickListener(PlaylistActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TabLayoutUtils.showPopupMenu(activity.findViewById(R.id.buttonActionSortIndicator), R.menu.menu_fm_sort, new PlaylistSortMenuListener(this));
    }
}
