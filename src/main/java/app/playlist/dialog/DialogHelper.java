package app.playlist.dialog;

import android.content.Context;

import app.playlist.callback.ConfirmCancelCallback;
import app.playlist.callback.PlaylistCallback;
import app.type.SortOrder;

import c.a.a.h_2;

import com.greendao.orm.table.PlayList;

import java.util.List;

/**
 * Builds and shows dialogs; `dialog` always holds the most recently shown one.
 */
public class DialogHelper {
    public Context context;
    public h_2 dialog;


    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Lists playlists newest first and highlights the latest one.
     */
    public void showPlaylistPicker(PlaylistCallback callback) {
        List<PlayList> playlists = PlayList.getAll(SortOrder.TIME_DESC);
        PlayList latestPlaylist = PlayList.getLatest();

        PlaylistAdapter adapter = new PlaylistAdapter(context, playlists);
        adapter.selected = latestPlaylist;
        // The listener keeps this helper, not the dialog, because `dialog` is assigned only below.
        adapter.clickListener = new PlaylistPickListener(this, callback, adapter);


        h_2.Builder builder = new h_2.Builder(context);
        builder.b = "Playlist";
        builder.a(adapter, null);
        builder.m = "OK";
        // The confirm action hands back `latestPlaylist`, not the clicked row.
        builder.A = new PlaylistConfirmCallback(this, callback, latestPlaylist);

        // Must be stored before `show` so a row click can dismiss it.
        this.dialog = builder.a();
        this.dialog.show();
    }

    /**
     * Both button callbacks wrap the same `callback`; one calls `onConfirm`, the other `onCancel`.
     */
    public void showConfirmDialog(String title, String content, String title1, String title2, ConfirmCancelCallback callback) {
        h_2.Builder builder1 = new h_2.Builder(context);
        builder1.b = title;
        builder1.a(content);
        builder1.m = title1;
        builder1.o = title2;
        builder1.B = new CancelCallbackTwo(this, callback);
        builder1.A = new ConfirmCallbackTwo(this, callback);
        this.dialog = builder1.a();
        this.dialog.show();
    }
}
