package app.search.listener;

import android.support.design.widget.TabLayout;

import com.lorrenix.app.ui.search.SearchActivity;

public class SearchTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final SearchActivity activity;

    public SearchTabSelectedListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    /**
     * Pages to tab.d and calls that fragment's onResume directly. tab.d must be a valid index into
     * the adapter's fragments.
     */
    @Override
    public void c(TabLayout.Tab tab) {
        SearchActivity.getPager(this.activity).setCurrentItem(tab.d);

        SearchActivity.getTabAdapter(this.activity).fragments.get(tab.d).onResume();
    }

    @Override
    public void a(TabLayout.Tab tab) {
    }

    @Override
    public void b(TabLayout.Tab tab) {
    }
}
