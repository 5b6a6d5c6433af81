/*
 * Shows saved playlists, read directly from PlayList in the chosen sort order. onCreateView
 * initializes PlayList and fills the adapter; run re-reads the rows, swaps them in and updates the
 * empty view. refresh opens a name dialog whose PlaylistCreateCallback adds a playlist and calls
 * run, and the static flags make the next resume reload.
 */
package app.ui.filemanager.views;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.text.InputType;

import app.filemanager.adapter.PlayListAdapter;
import app.playlist.action.PlaylistActionsPresenter;
import app.playlist.dialog.DialogHelper;
import app.playlist.dialog.NameInputCallback;
import app.type.SortOrder;
import app.ui.fragment.ContentFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.greendao.orm.table.PlayList;
import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.lorrenix.app.R;

import java.util.List;

public class PlaylistFragment extends ContentFragment {
    /**
     * Both flags are static and act the same way: onResume reloads once if either is set, then
     * clears both.
     */
    public static boolean pendingReload, pendingRefresh;
    public SortOrder sortOrder = SortOrder.TIME_DESC;
    public TextView emptyView;
    public PlayListAdapter playlistAdapter;
    public AnimatedRecyclerView playlistList;

    public static PlaylistFragment newInstance() {
        PlaylistFragment fragment = new PlaylistFragment();

        return fragment;
    }

    public static PlayListAdapter getPlaylistAdapter(PlaylistFragment instance) {
        return instance.playlistAdapter;
    }

    /**
     * Despite the name, nothing reloads here; the list changes only after a name is accepted and
     * PlaylistCreateCallback calls run.
     */
    @Override
    public void refresh() {
        DialogHelper h = new DialogHelper(context);
        PlaylistCreateCallback callback = new PlaylistCreateCallback(this);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(h.context);
        builder.title("New playlist");
        builder.content("Please input playlist name.");
        // plain text input
        builder.inputType(InputType.TYPE_CLASS_TEXT);
        builder.positiveText("Create");
        builder.negativeText("Close");
        builder.input("Playlist name", "", new NameInputCallback(h, callback));
        // The built dialog is stored on h, the same helper that NameInputCallback receives.
        h.dialog = builder.build();
        h.dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.fragment_simple_list);

        // init dao object
        PlayList.init();

        // Playlist manager
        emptyView = (TextView) rootView.findViewById(R.id.textEmpty);
        emptyView.setText(R.string.no_playlist_yet);
        playlistList = (AnimatedRecyclerView) rootView.findViewById(R.id.recyclerView);
        playlistList.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));

        // Read on the calling thread, unlike the music and download lists, which deliver their
        // results through listeners.
        List<PlayList> mItems = PlayList.getAll(sortOrder);

        playlistAdapter = new PlayListAdapter(context, mItems);
        playlistAdapter.presenter = new PlaylistActionsPresenter(context, this);
        playlistList.setAdapter(playlistAdapter);

        // Taps open a playlist through PlaylistOpenClickListener, which reads the items at click
        // time.
        playlistAdapter.clickListener = new PlaylistOpenClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(pendingRefresh || pendingReload){
            pendingReload = pendingRefresh = false;
            run();
        }
    }

    @Override
    public void run() {
        List<PlayList> items = PlayList.getAll(sortOrder);
        // The returned list is assigned directly, not copied.
        playlistAdapter.items = items;
        playlistAdapter.notifyDataSetChanged();

        playlistList.notifyDataSetChanged();

        // The empty state is set only here in this fragment, so it reflects the last run.
        if(playlistAdapter.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * From the default TIME_DESC, menu_name_desc sets NAME_DESC, reloads and returns true; tapping
     * it a second time returns false with no reload.
     */
    @Override
    public boolean isSelectable(int itemId) {
        boolean changed = false;

        switch (itemId){
            case R.id.menu_date_asc:
                if(sortOrder != SortOrder.TIME_ASC){
                    sortOrder = SortOrder.TIME_ASC;
                    changed = true;
                }
                break;
            case R.id.menu_date_desc:
                if(sortOrder != SortOrder.TIME_DESC){
                    sortOrder = SortOrder.TIME_DESC;
                    changed = true;
                }
                break;
            case R.id.menu_name_asc:
                if(sortOrder != SortOrder.NAME_ASC){
                    sortOrder = SortOrder.NAME_ASC;
                    changed = true;
                }
                break;
            case R.id.menu_name_desc:
                if(sortOrder != SortOrder.NAME_DESC){
                    sortOrder = SortOrder.NAME_DESC;
                    changed = true;
                }
                break;
            default:
                return false;
        }

        if(changed){
            run();
            return true;
        }
        return false;
    }
}
