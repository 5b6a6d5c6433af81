/*
 * When the clear button is tapped, empties the search bar's address field. It also puts the
 * attached text listener, if there is one, into cancel mode and hides the clear button.
 */
package app.ui.searchbar;

import android.view.View;

import app.search.listener.SearchBarTextListener;

import com.lorrenix.app.ui.search.view.KSearchBar;

public class SearchClearClickListener implements View.OnClickListener {
    public final KSearchBar searchBar;

    public SearchClearClickListener(KSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onClick(View view) {
        searchBar.editAddress.setText("");
        // The text listener is optional; without one only the field text and the button visibility
        // change.
        if (KSearchBar.getTextChangedListener(searchBar) != null) {
            ((SearchBarTextListener) KSearchBar.getTextChangedListener(searchBar)).showCancelMode();
        }
        searchBar.deleteButton.setVisibility(View.GONE);
    }
}
