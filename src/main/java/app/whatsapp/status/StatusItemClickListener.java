/*
 * Opens the gallery at the tapped position with the whole item list of the activity's adapter. It
 * then shows the general interstitial ad when that slot exists and is ready.
 */
package app.whatsapp.status;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.ui.whatsapp.WhatsappStatusActivity;
import com.lorrenix.app.ui.whatsapp.gallery.GalleryActivity;

public class StatusItemClickListener implements ItemListAdapter.OnItemClickedListener {

    public final WhatsappStatusActivity activity;

    public StatusItemClickListener(WhatsappStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(int position) {
        ModelFile file = (ModelFile) WhatsappStatusActivity.getAdapter(activity).items.get(position);
        // The full list is passed along with the position, so the gallery can page to neighbouring
        // items.
        GalleryActivity.launch(activity.activity,
                WhatsappStatusActivity.getAdapter(activity).items, position);
        InterstitialAdSlot slot
                = AdManager.interstitialAds.get("general");
        // AdManager.interstitialAds may have no general entry; in that case no ad is shown.
        if (slot != null) {
            slot.showIfReady();
        }
    }
}
