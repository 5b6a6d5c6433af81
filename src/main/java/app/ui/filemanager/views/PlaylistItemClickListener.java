/*
 * Starts a player for a tapped playlist entry. Entries where isVideo is true start PlayerActivity
 * with every type-1 entry, and all others start MusicPlayerActivity with every type-2 entry. The
 * entries are converted with toModelFile before they are filtered. A shared interstitial ad slot
 * is shown afterwards if it exists.
 */
package app.ui.filemanager.views;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.model.ModelFile;
import com.greendao.orm.table.PlayListItem;
import com.lorrenix.app.ui.main.filemanager.PlaylistActivity;
import com.lorrenix.app.ui.player.PlayerActivity;
import com.lorrenix.app.ui.player_music.MusicPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class PlaylistItemClickListener implements ItemListAdapter.OnItemClickedListener {
    public final PlaylistActivity activity;

    public PlaylistItemClickListener(PlaylistActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClicked(int position) {
        InterstitialAdSlot interstitialAd = AdManager.interstitialAds.get("general");

        // position indexes the full item list and is cast to PlayListItem, while the playlist
        // below comes from the non-ad items only.
        PlayListItem item = (PlayListItem) PlaylistActivity.getAdapter(activity).items.get(position);
        List<PlayListItem> playlist = PlaylistActivity.getAdapter(activity).getNonAdItems(PlayListItem.class);
        List<ModelFile> media = new ArrayList<>();

        if (item.isVideo()) {
            // Each entry is converted and then filtered by its type. For example, entries of types
            // [1, 2, 1] with a video tapped give a two-item list.
            for (PlayListItem mediaFile : playlist) {
                ModelFile file = mediaFile.toModelFile();
                if (file.getType() == 1)
                    media.add(file);
            }

            // The tapped entry is converted again and passed as the starting item, and the
            // activity's activity field serves as the launch context.
            PlayerActivity.start(activity.activity, media, item.toModelFile());
            if (interstitialAd != null)
                interstitialAd.showIfReady();
        } else {
            for (PlayListItem mediaFile : playlist) {
                ModelFile file = mediaFile.toModelFile();
                if (file.getType() == 2)
                    media.add(file);
            }

            MusicPlayerActivity.start(activity.activity, media, item.toModelFile());
            if (interstitialAd != null)
                interstitialAd.showIfReady();
        }
    }
}
