/*
 * Reacts to tab selection in FMActivity. It shows the add button only on the tab at position 3,
 * moves the pager, and makes the chosen position's fragment the current one. It then resumes that
 * fragment and sets the title text to that position's title. Unselecting or reselecting a tab does
 * nothing.
 */
package app.ui.filemanager.views;

import android.support.design.widget.TabLayout;
import android.view.View;

import app.ui.fragment.ContentFragment;

import com.lorrenix.app.ui.main.filemanager.FMActivity;

public class FileManagerTabListener implements TabLayout.OnTabSelectedListener {
    public final FMActivity activity;

    public FileManagerTabListener(FMActivity activity) {

        this.activity = activity;
    }

    // Called when a tab is selected
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 3) {
            FMActivity.getAddButton(activity).setVisibility(View.VISIBLE);
        } else
            FMActivity.getAddButton(activity).setVisibility(View.GONE);

        FMActivity.getViewPager(activity).setCurrentItem(tab.getPosition());
        FMActivity.setFragment(activity, (ContentFragment) FMActivity.pagerAdapter.fragments.get(tab.getPosition()));
        // onResume is called by hand so the newly current fragment's resume logic runs on every
        // switch, even though the pager keeps that fragment alive.
        FMActivity.getFragment(activity).onResume();

        FMActivity.titleView.setText(FMActivity.pagerAdapter.titles.get(tab.getPosition()));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
