/*
 * Lists music files from the media library in one recycler view. run starts a query with the
 * current sortOrder, and MusicDataListener fills the adapter, requests a native ad, updates the
 * empty view and hides progress. While the fragment is started, the registered
 * ConvertedEventSubscriber schedules a FilePollRunnable that reruns the query until the file
 * appears or a timeout passes. Sort-menu changes and a set pendingRefresh at resume also reload
 * the list.
 */
package app.ui.filemanager.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.NativeAdSlot;
import app.filemanager.adapter.MediaAdapter;
import app.media.util.MediaLibrary;
import app.playlist.action.FileActionsPresenter;
import app.type.FileType;
import app.type.SortOrder;
import app.ui.fragment.ContentFragment;

import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.lorrenix.app.MyApp;
import com.lorrenix.app.R;

import java.util.ArrayList;

public class MusicListFragment extends ContentFragment {
    public SortOrder sortOrder = SortOrder.TIME_DESC;
    public TextView emptyView;
    public MediaAdapter musicAdapter;
    /**
     * Created by MusicDataListener on the first result and reused after that.
     */
    public NativeAdSlot nativeAdLoader;
    /**
     * Static and shared by all instances; onResume clears it with a reload, and FilePollRunnable
     * clears it once the file is listed.
     */
    public static boolean pendingRefresh;
    /**
     * FilePollRunnable reposts itself on this handler through getHandler.
     */
    public Handler handler = new Handler();
    public AnimatedRecyclerView musicList;

    public Object eventBusSubscriber = new ConvertedEventSubscriber(this);

    public static MusicListFragment newInstance() {
        MusicListFragment fragment = new MusicListFragment();

        return fragment;
    }

    public static MediaAdapter getMusicAdapter(MusicListFragment instance) {
        return instance.musicAdapter;
    }

    public static Handler getHandler(MusicListFragment instance) {
        return instance.handler;
    }

    /**
     * Shows progress first; MusicDataListener hides it when the query returns.
     */
    @Override
    public void loadData() {
        showProgress(true);
        run();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.fragment_simple_list);
        emptyView = (TextView) rootView.findViewById(R.id.textEmpty);
        musicList = (AnimatedRecyclerView) rootView.findViewById(R.id.recyclerView);
        musicList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Starts empty; MusicDataListener replaces its items when the query returns.
        musicAdapter = new MediaAdapter(context, new ArrayList<>());
        musicAdapter.listener = new FileActionsPresenter(context, this);
        musicList.setAdapter(musicAdapter);
        musicAdapter.clickListener = new MusicItemClickListener(this);

        return rootView;
    }

    @Override
    public void run() {
        MediaLibrary.MediaGetter ml = new MediaLibrary.MediaGetter(FileType.FILE_MUSIC,
                sortOrder, new MusicDataListener(this));
        ml.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(pendingRefresh){
            pendingRefresh = false;
            run();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // If the fragment is already marked user-visible, data loads now and both flags reset;
        // otherwise only viewStarted is set.
        if(userVisible){
            loadData();
            userVisible = viewStarted = false;
        } else {
            viewStarted = true;
        }

        // Register on the event bus to receive conversion events
        MyApp.dispatcher.register(eventBusSubscriber);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregisters the same object that onStart registered.
        MyApp.dispatcher.unregister(eventBusSubscriber);
    }

    /**
     * Only toggles the progress indicator.
     */
    public static void triggerRefresh(MusicListFragment instance, boolean state){
        instance.showProgress(state);
    }

    /**
     * The 5-second timeout counts from startTime, not from this call. With startTime 4500 ms ago,
     * the first check runs near 5500 ms, and unless the file is already listed, polling stops
     * there.
     */
    public static void scheduleCheck(MusicListFragment instance, String filePath, long startTime){
        Runnable runnable = new FilePollRunnable(instance, filePath, startTime, 5);

        instance.handler.postDelayed(runnable, 1000);
    }

    /**
     * Requires onCreateView to have run, since it reads emptyView and musicAdapter.
     */
    public static void updateEmptyView(MusicListFragment instance){
        if(instance.musicAdapter.isEmpty()){
            instance.emptyView.setVisibility(View.VISIBLE);
        } else {
            instance.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads and returns true only when the order changes; choosing the current order or an
     * unknown id returns false.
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
