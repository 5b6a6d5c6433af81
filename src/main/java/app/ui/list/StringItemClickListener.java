/*
 * Submits the clicked grid cell's string as a search query: it reads the string by index from the
 * fragment's adapter and passes it to the static SearchActivity's submitQuery.
 */
package app.ui.list;

import app.ui.adapter.ItemListAdapter;

public class StringItemClickListener implements ItemListAdapter.OnItemClickedListener {
    public final StringGridFragment fragment;

    public StringItemClickListener(StringGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(int index) {
        String query = (String) fragment.adapter.items.get(index);
        fragment.searchActivity.submitQuery(query);
    }
}
