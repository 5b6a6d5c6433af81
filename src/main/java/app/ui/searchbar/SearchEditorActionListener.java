/*
 * Starts a search when the keyboard's search action fires. The field's text is launched as a query
 * on the activity held by the search bar's text listener, and then the keyboard is hidden.
 */
package app.ui.searchbar;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.search.listener.SearchBarTextListener;

import com.lorrenix.app.ui.search.SearchActivity;
import com.lorrenix.app.ui.search.view.KSearchBar;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final KSearchBar searchBar;

    public SearchEditorActionListener(KSearchBar searchBar) {
        this.searchBar = searchBar;
    }
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Editor actions other than search pass through with no effect.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = String.valueOf(searchBar.editAddress.getText().toString());

            // Without a text listener there is no activity to launch from, so the search action
            // does nothing.
            if (KSearchBar.getTextChangedListener(searchBar) != null) {
                SearchBarTextListener listener = (SearchBarTextListener) KSearchBar.getTextChangedListener(searchBar);
                SearchActivity.launchQuery(listener.activity, keyword);
                listener.activity.hideKeyboard();
            }
        }
        // Returning false reports the action as not consumed, even after a search has been
        // launched.
        return false;
    }
}
