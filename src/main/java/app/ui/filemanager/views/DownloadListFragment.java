/*
 * Shows unfinished downloads from the shared fetcher above downloaded files from the media
 * library. initViews builds both adapters, queries the fetcher and attaches downloadObserver,
 * which onDestroy removes. run and loadFiles start media queries with sortOrder; these are
 * triggered by loadData, by a sort-menu change, or by a resume while the static pendingRefresh is
 * set. The event-bus subscriber is registered only between onStart and onStop, and the static
 * accessors let separate listener classes reach the adapters and handler.
 */
package app.ui.filemanager.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.AdManager;
import app.download.DecodedStrings;
import app.ads.NativeAdSlot;
import app.filemanager.adapter.DownloadAdapter;
import app.filemanager.adapter.FileAdapter;
import app.media.util.ListUtils;
import app.media.util.MediaLibrary;
import app.playlist.action.FileActionsPresenter;
import app.type.FileType;
import app.type.SortOrder;
import app.ui.adapter.NativeAdListAdapter;
import app.ui.fragment.ContentFragment;
import download.callback.DownloadCallback;

import com.greendao.orm.model.ModelFile;
import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.lorrenix.app.MyApp;
import com.lorrenix.app.R;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.database.DownloadInfo;
import com.tonyodev.fetch2core.Func;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadListFragment extends ContentFragment implements DownloadCallback {
    /**
     * Used only by the file queries; the download list is always sorted oldest first.
     */
    public SortOrder sortOrder = SortOrder.TIME_DESC;
    /**
     * The fetch callback declares a local list with this name, so its results reach the adapter
     * only through addDownload.
     */
    public List<Download> downloads = new ArrayList<>();
    public TextView emptyView;
    public DownloadAdapter downloadAdapter;
    public FileAdapter fileAdapter;
    /**
     * Copied for the FileAdapter, so later changes to this list do not reach the adapter.
     */
    public List<ModelFile> files = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the fragment; scheduleCheck posts its
     * poller here.
     */
    public Handler handler = new Handler();

    /**
     * Kept as one object so onDestroy removes exactly the listener that initViews attached.
     */
    public final FetchListener downloadObserver = new DownloadListObserver(this);

    /**
     * Static, so one flag serves every instance; the first instance to resume while it is set
     * clears it and reloads.
     */
    public static boolean pendingRefresh;
    public NativeAdSlot nativeAdLoader;
    public AnimatedRecyclerView fileList, downloadList;
    public Object eventBusSubscriber = new MediaEventSubscriber(this);

    /**
     * These static accessors take the fragment as an argument so the listener and poller classes
     * can reach its members.
     */
    public static DownloadAdapter getDownloadAdapter(DownloadListFragment instance) {
        return instance.downloadAdapter;
    }

    public static FileAdapter getFileAdapter(DownloadListFragment instance) {
        return instance.fileAdapter;
    }

    public static void refreshEmptyView(DownloadListFragment instance) {
        instance.updateEmptyView();
    }

    public static void reloadFiles(DownloadListFragment instance) {
        instance.loadFiles();
    }

    public static Handler getHandler(DownloadListFragment instance) {
        return instance.handler;
    }

    public static DownloadListFragment newInstance() {
        DownloadListFragment fragment = new DownloadListFragment();

        return fragment;
    }

    /**
     * Needs rootView, so onCreateView calls it right after inflateView.
     */
    public final void initViews() {
        emptyView = (TextView) rootView.findViewById(R.id.textEmpty);
        downloadList = (AnimatedRecyclerView) rootView.findViewById(R.id.recyclerView);
        fileList = (AnimatedRecyclerView) rootView.findViewById(R.id.recyclerView2);

        downloadList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        downloadAdapter = new DownloadAdapter(context, downloads);
        downloadAdapter.listener = this;
        downloadList.setAdapter(downloadAdapter);

        // COMPLETED, CANCELLED, REMOVED and DELETED are not listed, so downloads in those states
        // are not shown here.
        final List<Status> statuses = new ArrayList<>();
        statuses.add(Status.ADDED);
        statuses.add(Status.DOWNLOADING);
        statuses.add(Status.PAUSED);
        statuses.add(Status.QUEUED);
        statuses.add(Status.FAILED);
        statuses.add(Status.NONE);

        // Only the group identified by DecodedStrings.decodedHash is queried; the results arrive
        // later in this callback.
        Fetch fetch = MyApp.fetcher.getDownloadsInGroupWithStatus(DecodedStrings.decodedHash, statuses, (Func<List<Download>>) result -> {
            // Copied so that sorting does not reorder the list the fetcher handed over.
            final List<Download> downloads = new ArrayList<>(result);
            // sort downloads by creation time
            Collections.sort(downloads, (d1, d2) -> {
                // Compares three ways instead of subtracting, since a long difference cannot be
                // returned as an int; creation times 100 and 250 give -1, so 100 comes first.
                long d1c = ((DownloadInfo) d1).getCreated(), d2c = ((DownloadInfo) d2).getCreated();
                if(d1c < d2c){
                    return -1;
                } else if(d1c == d2c){
                    return 0;
                } else return 1;
            });

            for (Download d : downloads) {
                downloadAdapter.addDownload(d);
            }
            // Progress is hidden here only if at least one download exists; with none it stays as
            // it is.
            if(!ListUtils.isEmpty(downloads)) showProgress(false);
            updateEmptyView();
        });

        fetch.addListener(downloadObserver);

        // load local files
        fileList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        fileAdapter = new FileAdapter(context, new ArrayList<>(files));
        // Row actions go to a FileActionsPresenter and taps go to FileItemClickListener, both
        // holding this fragment.
        fileAdapter.listener = new FileActionsPresenter(context, this);
        fileAdapter.clickListener = new FileItemClickListener(this);
        fileList.setAdapter(fileAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.fragment_download);
        initViews();
        return rootView;
    }

    @Override
    public void loadData() {
        showProgress(true);
        run();
    }

    /**
     * Returns true and reloads only when the chosen order differs from the current one. With the
     * default TIME_DESC, menu_date_desc returns false, while menu_name_asc switches to NAME_ASC
     * and runs the query. Unknown ids return false and change nothing.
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

    /**
     * Pairs with the addListener(downloadObserver) call made in initViews on the same observer object,
     * before super.onDestroy runs.
     */
    @Override
    public void onDestroy() {
        MyApp.fetcher.removeListener(downloadObserver);
        super.onDestroy();
    }

    /**
     * Runs the same query as run, but the results go to MediaDataChangeListener instead of
     * MediaDataListener.
     */
    public final void loadFiles(){
        MediaLibrary.MediaGetter ml = new MediaLibrary.MediaGetter(FileType.FILE_DOWNLOADED,
                sortOrder, new MediaDataChangeListener(this));
        ml.execute();
    }

    /**
     * The list counts as empty only when both adapters have no items, and both adapters must
     * already exist.
     */
    public final void updateEmptyView(){
        if(downloadAdapter.isEmpty() && fileAdapter.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void run() {
        MediaLibrary.MediaGetter ml = new MediaLibrary.MediaGetter(FileType.FILE_DOWNLOADED,
                sortOrder, new MediaDataListener(this));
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
        // otherwise only viewStarted is set and nothing loads.
        if(userVisible){
            loadData();
            userVisible = viewStarted = false;
        } else {
            viewStarted = true;
        }

        // Register on the event bus
        MyApp.dispatcher.register(eventBusSubscriber);
    }

    @Override
    public void onStop() {
        super.onStop();

        MyApp.dispatcher.unregister(eventBusSubscriber);
    }

    /**
     * The first check runs one second after this call, on this fragment's handler.
     */
    public static void scheduleCheck(DownloadListFragment instance, String fileName, long startTime){
        MediaScanPoller runnable = new MediaScanPoller(instance, fileName, startTime, 5);

        instance.handler.postDelayed(runnable, 1000);
    }

    /**
     * Only shows or hides the progress indicator; no query is started.
     */
    public static void triggerRefresh(DownloadListFragment instance, boolean state){
        instance.showProgress(state);
    }

    /**
     * Looks up the playlist native ad slot once and builds its loader. With no slot it returns
     * without calling the callback and looks again on the next call. Each call replaces
     * loadedListener and requests one ad.
     */
    public void showNativeAd(NativeAdListAdapter nativeAdCallback) {
        if(nativeAdLoader == null) {
            nativeAdLoader = AdManager.getNativeAd("playlist");
            if(nativeAdLoader == null) return;
            nativeAdLoader.buildLoader();
        }

        if(nativeAdLoader == null) return;

        nativeAdLoader.loadedListener = new ModelNativeAdForwarder(this, nativeAdCallback);
        nativeAdLoader.loadAds(1);
    }

    public void retryDownload(final int downloadId) {
        MyApp.fetcher.retry(downloadId);
    }

    public void pauseDownload(final int downloadId) {
        MyApp.fetcher.pause(downloadId);
    }

    public void resumeDownload(final int downloadId) {
        MyApp.fetcher.resume(downloadId);
    }

    /**
     * Cancels the transfer first, then deletes and removes the same id.
     */
    public void removeDownload(final int downloadId) {
        MyApp.fetcher.cancel(downloadId);
        MyApp.fetcher.delete(downloadId);
        MyApp.fetcher.remove(downloadId);
    }
}
