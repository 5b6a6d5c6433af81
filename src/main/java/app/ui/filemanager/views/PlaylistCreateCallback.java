/*
 * Handles a name entered for a new playlist. PlayList.addItem decides the outcome: success shows a
 * toast and reloads the fragment's list, and false reports the name as already taken.
 */
package app.ui.filemanager.views;

import app.media.util.ToastUtils;
import app.playlist.callback.NameCallback;

import com.greendao.orm.table.PlayList;

public class PlaylistCreateCallback implements NameCallback {
    public final PlaylistFragment fragment;

    public PlaylistCreateCallback(PlaylistFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void onNameEntered(String name) {
        if(PlayList.addItem(name)){
            ToastUtils.showToast(fragment.context, "Added successfully.", true);
            fragment.run();
        } else {
            ToastUtils.showToast(fragment.context, "Existing name, please try different name.", true);
        }
    }
}
