/*
 * Starts PlayerActivity on the tapped file with the list's non-ad items as its queue, then shows
 * the general interstitial when that slot exists.
 */
package app.ui.filemanager.views;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.ui.player.PlayerActivity;

public class VideoItemClickListener implements ItemListAdapter.OnItemClickedListener {
    public final MediaListFragment fragment;

    public VideoItemClickListener(MediaListFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void onItemClicked(int position) {
        // position indexes the full items list, while the queue passed to the player holds only
        // ModelFile entries.
        ModelFile item = (ModelFile) MediaListFragment.getAdapter(fragment).items.get(position);
        PlayerActivity.start(fragment.context, MediaListFragment.getAdapter(fragment).getNonAdItems(ModelFile.class), item);

        InterstitialAdSlot ad = AdManager.interstitialAds.get("general");

        if(ad != null){
            // show the interstitial if one is ready
            ad.showIfReady();
        }
    }
}
