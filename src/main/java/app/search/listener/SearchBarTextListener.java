/*
 * Holds the search activity so it can react to text changes in the search bar; showCancelMode
 * switches the screen into its editing layout.
 */
package app.search.listener;

import android.view.View;

import com.lorrenix.app.ui.search.SearchActivity;
import com.lorrenix.app.ui.search.view.KSearchBar;

public class SearchBarTextListener implements KSearchBar.OnTextChangedListener {
    public final SearchActivity activity;

    public SearchBarTextListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    /**
     * Relabels the button "Cancel", sets the dynamic layout to GONE so it takes no space, and
     * shows the tab container.
     */
    public void showCancelMode() {
        SearchActivity.getCancelButton(this.activity).setText("Cancel");
        SearchActivity.getDynamicLayout(this.activity).setVisibility(View.GONE);
        SearchActivity.getTabContainer(this.activity).setVisibility(View.VISIBLE);
    }
}
