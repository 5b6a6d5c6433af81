/*
 * Keeps FileManagerFragment in step with the selected tab. It toggles the add button, moves the
 * pager, replaces currentFragment with the chosen position's fragment, resumes that fragment and
 * sets the title text. Unselecting or reselecting a tab does nothing.
 */
package app.ui.filemanager.views;

import android.support.design.widget.TabLayout;
import android.view.View;

import app.ui.fragment.ContentFragment;

public class FileManagerTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final FileManagerFragment fragment;

    public FileManagerTabSelectedListener(FileManagerFragment fragment) {

        this.fragment = fragment;
    }

    // Called when a tab is selected
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 3 is the Playlist tab in FileManagerFragment's adapter, and it is the only tab
        // that shows the add button.
        if (tab.getPosition() == 3) {
            FileManagerFragment.getAddButton(fragment).setVisibility(View.VISIBLE);
        } else {
            FileManagerFragment.getAddButton(fragment).setVisibility(View.GONE);
        }

        FileManagerFragment.getViewPager(fragment).setCurrentItem(tab.getPosition());
        FileManagerFragment.setCurrentFragment(fragment, (ContentFragment) FileManagerFragment.pagerAdapter.fragments.get(tab.getPosition()));
        // onResume is called by hand so the chosen fragment's resume logic, such as
        // MediaListFragment's needsRefresh check, runs on every tab switch.
        FileManagerFragment.getCurrentFragment(fragment).onResume();

        fragment.titleView.setText(FileManagerFragment.pagerAdapter.titles.get(tab.getPosition()));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
