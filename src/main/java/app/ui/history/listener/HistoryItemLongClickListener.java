/*
 * Passes a long-pressed row to the activity's item menu, along with the History record and its
 * position, so a later delete can remove that exact row.
 */
package app.ui.history.listener;

import app.ui.adapter.ItemListAdapter;

import com.lorrenix.app.ui.history.HistoryActivity;

public class HistoryItemLongClickListener implements ItemListAdapter.OnItemLongClickedListener {

    public final HistoryActivity activity;

    public HistoryItemLongClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClicked(int position) {
        activity.showItemMenu(HistoryActivity.getAdapter(activity).items.get(position), position);
    }
}
