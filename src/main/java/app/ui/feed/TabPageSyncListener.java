package app.ui.feed;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

/**
 * Moves the pager to the page at tab.d and calls onResume on that page's fragment again.
 */
public class TabPageSyncListener implements TabLayout.OnTabSelectedListener {
  public final ViewPager pager;

  public TabPageSyncListener(HomeFragment homeFragment, ViewPager pager) {
    this.pager = pager;
  }

  @Override
  public void c(TabLayout.Tab tab) {
    pager.setCurrentItem(tab.d);
    HomeFragment.pagerAdapter.fragments.get(tab.d).onResume();
  }

  @Override
  public void a(TabLayout.Tab tab) {
  }

  @Override
  public void b(TabLayout.Tab tab) {
  }
}
