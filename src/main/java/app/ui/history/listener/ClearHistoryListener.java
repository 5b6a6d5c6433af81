/*
 * Runs as a dialog button callback. It deletes from storage every History record the adapter
 * holds, then empties the adapter's list and redraws it.
 */
package app.ui.history.listener;

import app.ui.history.adapter.HistoryAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.greendao.orm.table.History;
import com.lorrenix.app.ui.history.HistoryActivity;

public class ClearHistoryListener implements MaterialDialog.SingleButtonCallback {

    public final HistoryActivity activity;

    public ClearHistoryListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        for (History history : HistoryActivity.getAdapter(activity).items) {
            history.delete();
        }
        HistoryAdapter adapter = HistoryActivity.getAdapter(activity);
        // The list is cleared only after the loop, so it is not changed while it is being iterated
        // and no ConcurrentModificationException is thrown.
        adapter.items.clear();
        adapter.notifyDataSetChanged();
    }
}
