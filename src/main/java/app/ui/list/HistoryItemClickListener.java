/*
 * Turns a click at an adapter position into a URL submission: it reads the History item at that
 * index from the fragment's adapter and passes its URL to the search activity.
 */
package app.ui.list;

import com.greendao.orm.table.History;

import app.ui.adapter.ItemListAdapter;

public class HistoryItemClickListener implements ItemListAdapter.OnItemClickedListener {
    public final HistoryFragment fragment;

    public HistoryItemClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(int index) {
        History history = (History) fragment.adapter.items.get(index);
        fragment.searchActivity.submitUrl(history.getUrl());
    }
}
