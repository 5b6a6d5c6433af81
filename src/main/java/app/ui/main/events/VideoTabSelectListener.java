/*
 * Moves the ViewPager to the selected tab and calls onResume on the fragment at that index in the
 * static VideoListActivity.pagerAdapter; unselect and reselect do nothing.
 */
package app.ui.main.events;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.lorrenix.app.ui.main.VideoListActivity;

public class VideoTabSelectListener implements TabLayout.OnTabSelectedListener {

    public final ViewPager pager;

    public VideoTabSelectListener(@SuppressWarnings("unused") VideoListActivity activity, ViewPager viewPager) {
        pager = viewPager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        pager.setCurrentItem(tab.getPosition());

        // Tab positions index pagerAdapter.fragments directly, so the tabs and fragments must
        // match in order and count.
        VideoListActivity.pagerAdapter.fragments.get(tab.getPosition()).onResume();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
