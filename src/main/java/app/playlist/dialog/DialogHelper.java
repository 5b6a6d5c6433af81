/*
 * Builds and shows the playlist picker and the two-button confirm dialogs. It keeps the last shown
 * dialog in a public field so that listeners such as PlaylistPickListener can dismiss it.
 * Presenters create a fresh helper for each action, so a helper normally holds one dialog.
 */
package app.playlist.dialog;

import android.content.Context;

import app.playlist.callback.ConfirmCancelCallback;
import app.playlist.callback.PlaylistCallback;
import app.type.SortOrder;

import com.afollestad.materialdialogs.MaterialDialog;

import com.greendao.orm.table.PlayList;

import java.util.List;

public class DialogHelper {
    public Context context;
    public MaterialDialog dialog;


    public DialogHelper(Context context) {
        this.context = context;
    }

    public void showPlaylistPicker(PlaylistCallback callback) {
        List<PlayList> playlists = PlayList.getAll(SortOrder.TIME_DESC);
        PlayList latestPlaylist = PlayList.getLatest();

        PlaylistAdapter adapter = new PlaylistAdapter(context, playlists);
        // The check mark goes on the latest playlist, the same one OK reports, so the ticked row
        // is where OK adds.
        adapter.selected = latestPlaylist;
        adapter.clickListener = new PlaylistPickListener(this, callback, adapter);


        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("Playlist");
        builder.adapter(adapter, null);
        builder.positiveText("OK");
        // OK reports the latest playlist captured when the dialog was built, not a tapped row;
        // tapping a row reports that row through PlaylistPickListener instead.
        builder.onPositive(new PlaylistConfirmCallback(this, callback, latestPlaylist));

        this.dialog = builder.build();
        this.dialog.show();
    }

    public void showConfirmDialog(String title, String content, String title1, String title2, ConfirmCancelCallback callback) {
        MaterialDialog.Builder builder1 = new MaterialDialog.Builder(context);
        builder1.title(title);
        builder1.content(content);
        builder1.positiveText(title1);
        builder1.negativeText(title2);
        builder1.onNegative(new CancelCallbackTwo(this, callback));
        builder1.onPositive(new ConfirmCallbackTwo(this, callback));
        this.dialog = builder1.build();
        this.dialog.show();
    }
}
