/*
 * Opens a tapped file from the download list's adapter. Items of type 1 or type 2 each start their
 * own player activity with a playlist of the non-ad items of the same type. Any other item is
 * handed to the system through a content URI that FileProvider builds. A shared interstitial ad
 * slot is shown, if it exists, only after a player activity is started.
 */
package app.ui.filemanager.views;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.ui.player.PlayerActivity;
import com.lorrenix.app.ui.player_music.MusicPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileItemClickListener implements ItemListAdapter.OnItemClickedListener {
    public final DownloadListFragment fragment;

    public FileItemClickListener(DownloadListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(int position) {
        // The slot may be missing from the map, so both player branches check for null before
        // showing it.
        InterstitialAdSlot interstitialAd = AdManager.interstitialAds.get("general");

        // position indexes the adapter's full item list, and the result is cast to ModelFile, so
        // position must point at a file row and not at any other kind of row.
        ModelFile item = (ModelFile) DownloadListFragment.getFileAdapter(fragment).items.get(position);

        if (item.getType() == 1) {
            // The playlist is built from getNonAdItems, so ad rows never enter it, and the tapped
            // item is also passed separately as the starting entry. For example, items [type-1 A,
            // ad, type-2 B, type-1 C] with A tapped give the playlist [A, C].
            List<ModelFile> files = DownloadListFragment.getFileAdapter(fragment).getNonAdItems(ModelFile.class);
            List<ModelFile> playlist = new ArrayList<>();
            for (ModelFile file : files) {
                if (file.getType() == 1)
                    playlist.add(file);
            }
            PlayerActivity.start(fragment.context, playlist, item);
            if (interstitialAd != null)
                interstitialAd.showIfReady();
        } else if (item.getType() == 2) {
            List<ModelFile> files = DownloadListFragment.getFileAdapter(fragment).getNonAdItems(ModelFile.class);
            List<ModelFile> playlist = new ArrayList<>();
            for (ModelFile file : files) {
                if (file.getType() == 2)
                    playlist.add(file);
            }
            MusicPlayerActivity.start(fragment.context, playlist, item);
            if (interstitialAd != null)
                interstitialAd.showIfReady();
        } else {
            String path = item.getPath();

            File file = new File(path);

            Context context1 = fragment.context;
            // A content URI, unlike a raw file path, lets the receiving app read the file through
            // the read permission granted on the intent.
            Uri uri = FileProvider.getUriForFile(context1, "com.lorrenix.app.provider", file);

            // APK files are handed to the package installer, anything else to a viewer
            if (path.contains(".apk")) {
                // The check above is a substring match, so any path that contains ".apk" anywhere
                // takes this branch. From API 24 on, ACTION_INSTALL_PACKAGE is used, and setFlags
                // leaves only the read grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent intent1 = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    intent1.setData(uri);
                    intent1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context1.startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setDataAndType(uri, "application/vnd.android.package-archive");
                    // Before API 24 the code uses ACTION_VIEW with the package-archive MIME type.
                    // setFlags sets the new-task flag first, and addFlags then adds the read
                    // grant, so both flags stay set.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context1.startActivity(intent1);

                }
            } else {
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.putExtra(Intent.EXTRA_STREAM, uri);
                ContentResolver cr = context1.getContentResolver();
                // The MIME type comes from the content resolver for the provider URI, so the
                // viewer app is chosen by that type.
                String mime = cr.getType(uri);
                intent1.setDataAndType(uri, mime);
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context1.startActivity(intent1);
            }
        }
    }
}
