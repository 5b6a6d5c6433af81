/*
 * Always replaces the download list's file adapter contents with the media query result. It then
 * refreshes both list views, places native ads and updates the empty view. Finally it calls
 * triggerRefresh with false.
 */
package app.ui.filemanager.views;

import app.filemanager.adapter.FileAdapter;
import app.media.util.MediaLibrary;

import com.greendao.orm.model.ModelFile;

import java.util.ArrayList;

public class MediaDataListener implements MediaLibrary.OnDataGetListener {

    public final DownloadListFragment fragment;

    public MediaDataListener(DownloadListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onDataGet(ArrayList<ModelFile> files) {
        FileAdapter fileAdapter = DownloadListFragment.getFileAdapter(fragment);
        // A new ArrayList is built, so the adapter does not share the caller's list.
        fileAdapter.items = new ArrayList<>(files);
        fileAdapter.notifyDataSetChanged();
        fragment.fileList.notifyDataSetChanged();
        fragment.showNativeAd(DownloadListFragment.getFileAdapter(fragment));
        DownloadListFragment.refreshEmptyView(fragment);
        DownloadListFragment.triggerRefresh(fragment, false);
    }
}
