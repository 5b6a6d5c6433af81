/*
 * Any click on the view this listener is attached to simply calls PlaylistActivity's run method.
 */
package app.ui.filemanager.views;

import android.view.View;

import com.lorrenix.app.ui.main.filemanager.PlaylistActivity;

public class PlaylistAddClickListener implements View.OnClickListener {
    public final PlaylistActivity activity;

    public PlaylistAddClickListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.run();
    }
}
