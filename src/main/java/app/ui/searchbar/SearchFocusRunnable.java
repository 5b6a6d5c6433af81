/*
 * Requests input focus for the search bar's address field; because it is a Runnable, the request
 * can be scheduled to run later rather than at once.
 */
package app.ui.searchbar;

import com.lorrenix.app.ui.search.view.KSearchBar;

public class SearchFocusRunnable implements Runnable {
    public final KSearchBar searchBar;

    public SearchFocusRunnable(KSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void run() {
        searchBar.editAddress.requestFocus();
    }
}
