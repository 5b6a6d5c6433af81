/*
 * Handles a tap on a picker row: it closes the dialog held by DialogHelper, then reports the
 * playlist at the tapped position in the adapter's items.
 */
package app.playlist.dialog;

import app.playlist.callback.PlaylistCallback;
import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.table.PlayList;

public class PlaylistPickListener implements ItemListAdapter.OnItemClickedListener {
    public final DialogHelper dialogHelper;
    public final PlaylistCallback callback;
    public final PlaylistAdapter adapter;


    public PlaylistPickListener(DialogHelper dialogHelper, PlaylistCallback callback, PlaylistAdapter adapter) {
        this.dialogHelper = dialogHelper;
        this.callback = callback;
        this.adapter = adapter;
    }

    @Override
    public void onItemClicked(int position) {
        // Requires showPlaylistPicker to have stored the dialog before any tap, which it does
        // before calling show.
        dialogHelper.dialog.dismiss();
        callback.onPlaylistSelected((PlayList) adapter.items.get(position));
    }
}
