package app.search.listener;

import c.e.a.a.c.m_2;

import com.lorrenix.app.ui.search.SearchActivity;

public class FixedSpanSizeProvider implements m_2 {
    public FixedSpanSizeProvider(SearchActivity searchActivity) {
    }

    /**
     * Every position gets the same span, 17, whatever its index.
     */
    @Override
    public int a(int num) {
        return 17;
    }
}
