/*
 * Handles a tap on a suggestion row and launches a search for it.
 */
package app.search.listener;

import app.ui.adapter.ItemListAdapter;

import com.lorrenix.app.ui.search.SearchActivity;

public class SearchSuggestionClickListener implements ItemListAdapter.OnItemClickedListener {
    public final SearchActivity activity;

    public SearchSuggestionClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onItemClicked(int num) {
        String str = SearchActivity.getSuggestionAdapter(this.activity).items.get(num);
        this.activity.hideKeyboard();
        // Row 0 is the "Search ..." row added by SearchResultCallback, so the query is taken from
        // the search bar text, not from that label.
        if (num == 0) {
            SearchActivity.launchQuery(this.activity, SearchActivity.getSearchBar(this.activity).getText());
            return;
        }
        // For any other row the suggestion is copied into the bar first, so the bar matches the
        // query being launched.
        SearchActivity.getSearchBar(this.activity).setText(str);
        SearchActivity.launchQuery(this.activity, str);
    }
}
