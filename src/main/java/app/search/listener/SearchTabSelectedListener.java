package app.search.listener;

import android.support.design.widget.TabLayout;

import com.lorrenix.app.ui.search.SearchActivity;

public class SearchTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final SearchActivity activity;

    public SearchTabSelectedListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    /**
     * Pages to the tab's position and calls that fragment's onResume directly. The position must
     * be a valid index into the adapter's fragments.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        SearchActivity.getPager(this.activity).setCurrentItem(tab.getPosition());

        SearchActivity.getTabAdapter(this.activity).fragments.get(tab.getPosition()).onResume();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
