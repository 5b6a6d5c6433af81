/*
 * Receives the loaded status files and swaps them into the activity's adapter. It then shows or
 * hides the empty-state layout and calls startObserving on the activity.
 */
package app.whatsapp.status;

import android.view.View;

import app.media.util.MediaLibrary;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.ui.whatsapp.WhatsappStatusActivity;

import java.util.ArrayList;

public class StatusDataLoadListener implements MediaLibrary.OnDataGetListener {

    public final WhatsappStatusActivity activity;

    public StatusDataLoadListener(WhatsappStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataGet(ArrayList<ModelFile> files) {
        StatusAdapter adapter = WhatsappStatusActivity.getAdapter(activity);
        // The reference is assigned directly, so the adapter and the caller share the same
        // ArrayList instance.
        adapter.items = files;
        adapter.notifyDataSetChanged();

        if (files.isEmpty()) {
            activity.layoutStatusEmpty.setVisibility(View.VISIBLE);
        } else {
            activity.layoutStatusEmpty.setVisibility(View.GONE);
        }
        // Runs on every load callback, after the list and the empty view are updated.
        WhatsappStatusActivity.startObserving(activity);
    }
}
