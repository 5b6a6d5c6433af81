/*
 * Opens PlaylistActivity for the playlist at the tapped position, reading the adapter's current
 * items so it follows the latest run, then shows the general interstitial when that slot exists.
 */
package app.ui.filemanager.views;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.table.PlayList;
import com.lorrenix.app.ui.main.filemanager.PlaylistActivity;

public class PlaylistOpenClickListener implements ItemListAdapter.OnItemClickedListener {
    public final PlaylistFragment fragment;

    public PlaylistOpenClickListener(PlaylistFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void onItemClicked(int position) {
        PlayList item = (PlayList) PlaylistFragment.getPlaylistAdapter(fragment).items.get(position);
        PlaylistActivity.start(fragment.context, item);

        InterstitialAdSlot ad = AdManager.interstitialAds.get("general");

        if(ad != null){
            // show the interstitial if one is ready
            ad.showIfReady();
        }
    }
}
