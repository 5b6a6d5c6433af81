package app.ui.feed;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

/**
 * Moves the pager to the page at the tab's position and calls onResume on that page's fragment again.
 */
public class TabPageSyncListener implements TabLayout.OnTabSelectedListener {
  public final ViewPager pager;

  public TabPageSyncListener(HomeFragment homeFragment, ViewPager pager) {
    this.pager = pager;
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    pager.setCurrentItem(tab.getPosition());
    HomeFragment.pagerAdapter.fragments.get(tab.getPosition()).onResume();
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
  }
}
