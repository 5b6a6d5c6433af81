/*
 * Applies a finished video query to MediaListFragment: swaps in a copy of the results, refreshes
 * the adapter and the list, then requests one native ad from the playlist slot through
 * NativeAdForwarder. Every path ends by updating the empty view and hiding progress.
 */
package app.ui.filemanager.views;

import app.ads.AdManager;
import app.filemanager.adapter.VideoAdapter;
import app.media.util.MediaLibrary;

import com.greendao.orm.model.ModelFile;

import java.util.ArrayList;

public class VideoDataListener implements MediaLibrary.OnDataGetListener {
    public final MediaListFragment fragment;

    public VideoDataListener(MediaListFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void onDataGet(ArrayList<ModelFile> data) {
        VideoAdapter adapter = MediaListFragment.getAdapter(fragment);

        // A copy, so the adapter does not share the list that was passed in.
        adapter.items = new ArrayList<>(data);
        adapter.notifyDataSetChanged();

        fragment.recyclerView.notifyDataSetChanged();

        // show native ads on populated list
        VideoAdapter adapter1 = MediaListFragment.getAdapter(fragment);

        if(fragment.adLoader == null) {
            fragment.adLoader = AdManager.getNativeAd("playlist");
            // With no slot, adLoader stays null and the next result retries the lookup.
            if(fragment.adLoader == null) {
                MediaListFragment.updateEmptyView(fragment);
                MediaListFragment.setProgressShown(fragment, false);
                return;
            }
            fragment.adLoader.buildLoader();
        }

        if(fragment.adLoader != null) {
            fragment.adLoader.loadedListener = new NativeAdForwarder(fragment, adapter1);
            fragment.adLoader.loadAds(1);
        }

        MediaListFragment.updateEmptyView(fragment);
        MediaListFragment.setProgressShown(fragment, false);
    }
}
