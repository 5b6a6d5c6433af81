/*
 * Hosts the file manager's four tabs in a ViewPager and sends toolbar button presses to whichever
 * content fragment is current. onCreateView builds the pager adapter, links the tabs and the
 * pager, and makes the first tab's fragment current. FileManagerTabSelectedListener then swaps
 * currentFragment and the title whenever the tab changes. tabLayout and pagerAdapter are static,
 * so every instance shares them and they hold whatever the most recent onCreateView assigned.
 */
package app.ui.filemanager.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.fragment.BaseFragment;
import app.ui.fragment.ContentFragment;
import app.home.adapter.TabPagerAdapter;
import app.media.util.TabLayoutUtils;

import com.lorrenix.app.R;

public class FileManagerFragment extends BaseFragment implements View.OnClickListener {

    public static TabLayout tabLayout;
    /**
     * The field is static so FileManagerTabSelectedListener can read fragments and titles by tab
     * position without a reference to this fragment.
     */
    public static TabPagerAdapter pagerAdapter;
    public View addButton;
    public View reloadButton;
    public View sortButton;
    public TextView titleView;
    public ViewPager viewPager;
    /**
     * The add, reload and sort actions all act on this field. It stays null until onCreateView
     * sets it.
     */
    public ContentFragment currentFragment;

    public FileManagerFragment() {
    }

    public static View getAddButton(FileManagerFragment fragment) {
        return fragment.addButton;
    }

    public static ViewPager getViewPager(FileManagerFragment fragment) {
        return fragment.viewPager;
    }

    /**
     * Returns the fragment it stores, so a caller can assign and use it in one expression, as
     * onCreateView does.
     */
    public static ContentFragment setCurrentFragment(FileManagerFragment fragment, ContentFragment contentFragment) {
        fragment.currentFragment = contentFragment;
        return contentFragment;
    }

    public static ContentFragment getCurrentFragment(FileManagerFragment fragment) {
        return fragment.currentFragment;
    }

    @Override
    public void onClick(View view) {
        // Each button acts on currentFragment. The sort popup's listener forwards the chosen menu
        // id to currentFragment.isSelectable.
        switch (view.getId()) {
            case R.id.buttonActionAdd: {
                currentFragment.refresh();
            }
            break;
            case R.id.buttonActionReload: {
                currentFragment.run();
            }
            break;
            case R.id.buttonActionSort:
                // The popup is anchored on the sort indicator view, not on the button that was
                // clicked.
                TabLayoutUtils.showPopupMenu(rootView.findViewById(R.id.buttonActionSortIndicator), R.menu.menu_fm_sort, new FileManagerSortMenuListener(this));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedState) {
        inflateView(inflater, container, R.layout.fragment_file_manager);

        titleView = rootView.findViewById(R.id.textTitle);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);

        TabPagerAdapter tabAdapter = new TabPagerAdapter(context, getChildFragmentManager());
        // The order of these calls fixes the tab positions: 0 is Download, 1 Music, 2 Video, 3
        // Playlist. fragments and titles must be added in pairs so that their indexes line up.
        tabAdapter.fragments.add(DownloadListFragment.newInstance());
        tabAdapter.titles.add("Download");
        tabAdapter.fragments.add(MusicListFragment.newInstance());
        tabAdapter.titles.add("Music");
        tabAdapter.fragments.add(MediaListFragment.newInstance());
        tabAdapter.titles.add("Video");
        tabAdapter.fragments.add(PlaylistFragment.newInstance());
        tabAdapter.titles.add("Playlist");

        viewPager.setAdapter(tabAdapter);
        // A limit of 4 keeps every other page alive beside the one shown, so switching tabs does
        // not destroy a tab's fragment.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = tabAdapter;
        tabLayout.setupWithViewPager(viewPager);

        // This must run after pagerAdapter is assigned, because it reads fragment 0 from it. The
        // cast assumes every tab fragment is a ContentFragment.
        currentFragment = setCurrentFragment(this, (ContentFragment) pagerAdapter.fragments.get(0));

        // Keeps the tab indicator in step with swipes. Tab taps are handled by
        // FileManagerTabSelectedListener, which moves the pager and updates currentFragment and
        // the title.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new FileManagerTabSelectedListener(this));
        TabLayoutUtils.setTabSpacing(tabLayout, 10);

        addButton = rootView.findViewById(R.id.buttonActionAdd);
        sortButton = rootView.findViewById(R.id.buttonActionSort);
        reloadButton = rootView.findViewById(R.id.buttonActionReload);
        // The buttons are wired last, after currentFragment is set, so a click from here on finds
        // a current fragment.
        addButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onIndexChanged(int index) {
        // index must be between 0 and 3, matching the tabs added above. The title is read from the
        // same position.
        viewPager.setCurrentItem(index);
        titleView.setText(pagerAdapter.titles.get(index));
    }
}
