/*
 * Applies a finished music query to MusicListFragment: swaps in a copy of the results, refreshes
 * the adapter and the list, then requests one native ad from the playlist slot. Every path ends by
 * updating the empty view and hiding progress.
 */
package app.ui.filemanager.views;

import app.ads.AdManager;
import app.filemanager.adapter.MediaAdapter;
import app.media.util.MediaLibrary;

import com.greendao.orm.model.ModelFile;

import java.util.ArrayList;

public class MusicDataListener implements MediaLibrary.OnDataGetListener {
    public final MusicListFragment fragment;

    public MusicDataListener(MusicListFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void onDataGet(ArrayList<ModelFile> data) {
        MediaAdapter adapter = MusicListFragment.getMusicAdapter(fragment);

        // A copy, so the adapter does not share the list that was passed in.
        adapter.items = new ArrayList<>(data);
        adapter.notifyDataSetChanged();

        fragment.musicList.notifyDataSetChanged();

        MediaAdapter adapter1 = MusicListFragment.getMusicAdapter(fragment);

        if(fragment.nativeAdLoader == null) {
            fragment.nativeAdLoader = AdManager.getNativeAd("playlist");
            // With no slot, nativeAdLoader stays null and the next result retries the lookup.
            if(fragment.nativeAdLoader == null) {
                // ads for music list not defined
                MusicListFragment.updateEmptyView(fragment);
                MusicListFragment.triggerRefresh(fragment, false);
                return;
            }
            fragment.nativeAdLoader.buildLoader();
        }

        if(fragment.nativeAdLoader != null) {
            fragment.nativeAdLoader.loadedListener = new NativeAdLoadedListener(fragment, adapter1);
            fragment.nativeAdLoader.loadAds(1);
        }
        MusicListFragment.updateEmptyView(fragment);
        MusicListFragment.triggerRefresh(fragment, false);
    }
}
