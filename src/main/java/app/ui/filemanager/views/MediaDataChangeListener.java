/*
 * Replaces the download list's file adapter contents with a new media query result, but only when
 * the result's size differs from the adapter's current item count.
 */
package app.ui.filemanager.views;

import app.filemanager.adapter.FileAdapter;
import app.media.util.MediaLibrary;

import com.greendao.orm.model.ModelFile;

import java.util.ArrayList;

public class MediaDataChangeListener implements MediaLibrary.OnDataGetListener {

    public final DownloadListFragment fragment;

    public MediaDataChangeListener(DownloadListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onDataGet(ArrayList<ModelFile> files) {
        // Only the counts are compared, so a result whose entries differ but whose size matches,
        // for example 5 files against 5 items, leaves the list as it is.
        if (files.size() != DownloadListFragment.getFileAdapter(fragment).items.size()) {
            FileAdapter fileAdapter = DownloadListFragment.getFileAdapter(fragment);
            // A new ArrayList is built, so the adapter does not share the list passed in.
            fileAdapter.items = new ArrayList<>(files);
            fileAdapter.notifyDataSetChanged();
            fragment.fileList.notifyDataSetChanged();
            // After the items are replaced, native ads are placed again for the adapter and the
            // empty view is updated.
            fragment.showNativeAd(DownloadListFragment.getFileAdapter(fragment));
            DownloadListFragment.refreshEmptyView(fragment);
        }
    }
}
