/*
 * Hosts the file manager: four fixed tabs (Download, Music, Video, Playlist) in a pager, a title
 * view naming the current tab, and add, sort and reload buttons in the header. The buttons act on
 * whichever ContentFragment is stored in the fragment field, which starts as the first tab's
 * fragment and can be replaced through setFragment. Tab taps go to FileManagerTabListener and sort
 * menu choices to FileManagerMenuListener, both given this activity. start passes the tab to open
 * under "key_position"; title view, tab strip and adapter are static and replaced on each
 * onCreate.
 */
package com.lorrenix.app.ui.main.filemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.ads.AdManager;
import app.ads.BannerAd;
import app.ui.base.BaseAdActivity;
import app.ui.fragment.ContentFragment;
import app.home.adapter.TabPagerAdapter;
import app.ui.filemanager.views.DownloadListFragment;
import app.ui.filemanager.views.FileManagerMenuListener;
import app.ui.filemanager.views.FileManagerTabListener;
import app.ui.filemanager.views.MediaListFragment;
import app.ui.filemanager.views.MusicListFragment;
import app.ui.filemanager.views.PlaylistFragment;
import app.media.util.TabLayoutUtils;

import com.lorrenix.app.R;

public class FMActivity extends BaseAdActivity implements View.OnClickListener {

    public static TextView titleView;
    public        View     addButton;
    public        View     sortButton;
    public        View     reloadButton;
    public static TabLayout          tabLayout;
    public        ViewPager          viewPager;
    public static TabPagerAdapter pagerAdapter;

    @Override
    public BannerAd createAdManager() {
        return AdManager.getBannerAd("filemanager");
    }

    /**
     * Target of all header buttons; onCreate fills it before any button listener is attached.
     */
    public ContentFragment fragment;

    public static ContentFragment getFragment(FMActivity activity) {
        return activity.fragment;
    }

    /**
     * Lets code holding the activity retarget the header buttons to another fragment.
     */
    public static void setFragment(FMActivity activity, ContentFragment fragment) {
        activity.fragment = fragment;
    }

    public static View getAddButton(FMActivity activity) {
        return activity.addButton;
    }

    public static ViewPager getViewPager(FMActivity activity) {
        return activity.viewPager;
    }

    public static void start(Context context, int position) {
        Intent intent = new Intent(context, FMActivity.class);
        intent.putExtra("key_position", position);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm);
        setupToolbar(getString(R.string.file_manager), true);
        titleView = (TextView) findViewById(R.id.textTitle);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        TabPagerAdapter adapter = new TabPagerAdapter(activity, getSupportFragmentManager());
        adapter.fragments.add(DownloadListFragment.newInstance());
        adapter.titles.add("Download");
        adapter.fragments.add(MusicListFragment.newInstance());
        adapter.titles.add("Music");
        adapter.fragments.add(MediaListFragment.newInstance());
        adapter.titles.add("Video");
        adapter.fragments.add(PlaylistFragment.newInstance());
        adapter.titles.add("Playlist");
        viewPager.setAdapter(adapter);
        // A limit of 4 covers the other three pages, so no tab fragment is destroyed while
        // switching.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = adapter;
        tabLayout.setupWithViewPager(viewPager);
        // Page 0 is the Download tab, so the buttons act on it until another fragment is set.
        fragment = (ContentFragment) pagerAdapter.fragments.get(0);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new FileManagerTabListener(this));

        TabLayoutUtils.setTabSpacing(tabLayout, 10);

        addButton = findViewById(R.id.buttonActionAdd);
        sortButton = findViewById(R.id.buttonActionSort);
        reloadButton = findViewById(R.id.buttonActionReload);
        addButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        // An index beyond the four titles, such as 7, makes titles.get throw; the exception is
        // dropped so the screen still opens.
        try {
            selectPage(getIntent().getIntExtra("key_position", 0));
        } catch (Exception ignored) {
        }
    }

    /**
     * Moves the pager and sets the header title from the parallel titles list, e.g. position 2
     * shows the Video page titled "Video".
     */
    public void selectPage(int position) {
        viewPager.setCurrentItem(position);
        titleView.setText(pagerAdapter.titles.get(position));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonActionAdd: {
                // The add button calls the fragment's refresh and the reload button its run; what
                // each does is decided by the fragment.
                fragment.refresh();
                break;
            }
            case R.id.buttonActionReload: {
                fragment.run();
                break;
            }
            case R.id.buttonActionSort: {
                // The popup is anchored to the sort indicator view, not to the clicked button.
                TabLayoutUtils.showPopupMenu(findViewById(R.id.buttonActionSortIndicator),
                        R.menu.menu_fm_sort, new FileManagerMenuListener(this));
                break;
            }
        }
    }
}
