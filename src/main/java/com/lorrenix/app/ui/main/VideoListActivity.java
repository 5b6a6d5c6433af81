/*
 * Shows one channel's videos in four swipeable tabs, each a VideoListFragment for the same channel
 * with a different listing key. The channel arrives as a serialized intent extra from start and is
 * kept in a static field, which the toolbar title and every tab read during onCreate. Pager and
 * tab strip are linked both ways, so swiping moves the selected tab and tab taps go to
 * VideoTabSelectListener with the pager. Each onCreate replaces the static tab strip and adapter.
 */
package com.lorrenix.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import app.ads.AdManager;
import app.ads.BannerAd;
import app.ui.base.BaseAdActivity;
import app.ui.main.events.VideoTabSelectListener;
import app.ui.feed.VideoListFragment;
import app.home.adapter.TabPagerAdapter;

import com.greendao.orm.model.ModelChannel;
import com.lorrenix.app.R;

public class VideoListActivity extends BaseAdActivity {
    /**
     * Static, so it outlives the activity instance; when the intent has no "data" extra, onCreate
     * reuses whichever channel was stored last.
     */
    public static ModelChannel channel;

    public static void start(Context context, ModelChannel channel) {
        Intent intent = new Intent(context, VideoListActivity.class);
        // The key "data" must match the one onCreate reads back.
        intent.putExtra("data", channel);
        context.startActivity(intent);
    }

    public static TabLayout tabLayout;
    public static TabPagerAdapter pagerAdapter;

    @Override
    public BannerAd createAdManager() {
        return AdManager.getBannerAd("videolist");
    }

    public void playEnterAnimation() {
        overridePendingTransition(R.anim.left_in, R.anim.anim_null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after the superclass handles back so the slide-out replaces the default exit
        // transition.
        overridePendingTransition(R.anim.anim_null, R.anim.left_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playEnterAnimation();
        setContentView(R.layout.activity_video_list);
        if (getIntent().hasExtra("data")) {
            channel = (ModelChannel) getIntent().getSerializableExtra("data");
        }
        setupToolbar(channel.getName(), true);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager   viewPager    = (ViewPager) findViewById(R.id.viewPager);
        TabPagerAdapter adapter = new TabPagerAdapter(activity, getSupportFragmentManager());

        // The adapter's fragments and titles lists are parallel, so tab order is insertion order:
        // index 0 pairs "visited-today" with "Trending", index 3 pairs "visited" with "Popular".
        VideoListFragment trending = VideoListFragment.newInstanceForChannel(channel, "visited-today");
        adapter.fragments.add(trending);
        adapter.titles.add("Trending");

        VideoListFragment hot = VideoListFragment.newInstanceForChannel(channel, "visited-week");
        adapter.fragments.add(hot);
        adapter.titles.add("Hot");

        VideoListFragment recent = VideoListFragment.newInstanceForChannel(channel, "recent");
        adapter.fragments.add(recent);
        adapter.titles.add("Recent");

        VideoListFragment rated = VideoListFragment.newInstanceForChannel(channel, "visited");
        adapter.fragments.add(rated);
        adapter.titles.add("Popular");
        viewPager.setAdapter(adapter);
        // With four tabs the limit is 4 - 1 = 3, so every page stays created while swiping instead
        // of being rebuilt.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        pagerAdapter = adapter;
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new VideoTabSelectListener(this, viewPager));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                // Uses the same exit transition as the back button so the Up arrow leaves the
                // screen the same way.
                overridePendingTransition(R.anim.anim_null, R.anim.left_out);
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
