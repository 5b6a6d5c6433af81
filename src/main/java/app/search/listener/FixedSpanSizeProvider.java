package app.search.listener;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import com.lorrenix.app.ui.search.SearchActivity;

public class FixedSpanSizeProvider implements IChildGravityResolver {
    public FixedSpanSizeProvider(SearchActivity searchActivity) {
    }

    /**
     * Every position gets the same gravity, 17 (Gravity.CENTER), whatever its index.
     */
    @Override
    public int getItemGravity(int num) {
        return 17;
    }
}
