/*
 * Tests the home feed's Trending and Channels tabs, a channel's screen with four sort tabs, and a
 * user's video screen against the feed FeedRun serves. Paging is driven by scrolling a list's
 * scroll view to its end, then idling until the adapter count reaches the next expected total. A
 * pull to refresh clears the list back to one page. Fragments are reached through the static tab
 * layouts and pager adapters of HomeFragment and VideoListActivity, so a tab is selected before
 * its fragment's adapter is read. FeedRun.follow gives the screen a click on a row started from
 * the given activity.
 */
package com.lorrenix.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.greendao.orm.model.ModelChannel;
import com.greendao.orm.model.ModelHomeUser;
import com.greendao.orm.model.ModelHomeVideo;
import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import app.home.adapter.ChannelAdapter;
import app.home.adapter.TrendingVideoAdapter;
import app.home.adapter.UserAdapter;
import app.network.DailymotionApi;
import app.ui.feed.HomeFragment;
import app.ui.feed.UserListFragment;
import app.ui.feed.VideoListFragment;

/** The Trending tab and a channel's screen, the Channels tab and a user's videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /**
     * Started afresh in setUp for every test, after the feed fixture is reset.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        FeedRun.reset("{}");
        main = FeedRun.startToMain();
    }

    /**
     * Each call expects one more page to arrive. Trending calls it with 2 and then 3 times
     * FeedRun.PAGE, and the channel screen with 8.
     */
    private static void loadMore(VideoListFragment list, int expected) {
        FeedRun.scrollToEnd(VideoListFragment.getScrollView(list));
        FeedRun.idleUntil(() -> VideoListFragment.getVideoAdapter(list).getItemCount() == expected);
        assertEquals(expected, VideoListFragment.getVideoAdapter(list).getItemCount());
    }

    @Test
    public void trendingTabPagesAtTheListEndAndAPullStartsOver() {
        HomeFragment.tabLayout.getTabAt(1).select();
        VideoListFragment trending = (VideoListFragment) HomeFragment.pagerAdapter.fragments.get(1);
        TrendingVideoAdapter videos = VideoListFragment.getVideoAdapter(trending);
        FeedRun.idleUntil(() -> videos.getItemCount() == FeedRun.PAGE);
        assertEquals(FeedRun.PAGE, videos.getItemCount());
        // Two scrolls to the end add one page each.
        loadMore(trending, 2 * FeedRun.PAGE);
        loadMore(trending, 3 * FeedRun.PAGE);
        // A refresh replaces the three pages with the first one. The page counter then reads 2,
        // meaning it names the next page to fetch rather than the pages shown.
        VideoListFragment.getRefreshLayout(trending).autoRefresh();
        FeedRun.idleUntil(() -> videos.getItemCount() == FeedRun.PAGE);
        assertEquals(FeedRun.PAGE, videos.getItemCount());
        assertEquals(2, VideoListFragment.getPage(trending));
    }

    @Test
    public void gridVideoOpensInTheBrowserGoesToWatchLaterIsSharedAndDownloadStopsAtHiddenStrings() {
        HomeFragment.tabLayout.getTabAt(1).select();
        VideoListFragment trending = (VideoListFragment) HomeFragment.pagerAdapter.fragments.get(1);
        FeedRun.idleUntil(() -> VideoListFragment.getVideoAdapter(trending).getItemCount() == FeedRun.PAGE);
        ModelHomeVideo video = (ModelHomeVideo) VideoListFragment.getVideoAdapter(trending).items.get(0);
        // The first laid-out row of the recycler holds the first adapter item, so its clicks act
        // on that video.
        View row = trending.rootView.<RecyclerView>findViewById(R.id.recyclerView).getChildAt(0);

        row.findViewById(R.id.imageThumbnail).performClick();
        assertEquals(video.getUrl(), Shadows.shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // Menu item 0 toggles the bookmark. Its title reads Add or Remove from the current state,
        // and the bookmark count text on the screen follows it.
        ListView menu = FeedRun.menuOf(row);
        assertEquals("Add to Bookmark", FeedRun.title(menu, 0));
        FeedRun.choose(menu, 0);
        assertTrue(Bookmark.isContained(video.getUrl()));
        assertEquals("1", ((TextView) trending.rootView.findViewById(R.id.textBookmarks)).getText().toString());
        menu = FeedRun.menuOf(row);
        assertEquals("Remove from Bookmark", FeedRun.title(menu, 0));
        FeedRun.choose(menu, 0);
        // After the second choice the bookmark table is empty again, so adding and removing leave
        // no row behind.
        assertEquals(0, Bookmark.getAll(0L).size());
        // Item 1 shares through a chooser whose wrapped intent carries the video URL in its text.
        FeedRun.choose(FeedRun.menuOf(row), 1);
        Intent share = Shadows.shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(video.getUrl()));
        // Both error types are caught so the test can go on to check the progress view after the
        // download tap.
        try {
            row.findViewById(R.id.gallery_download).performClick();
        } catch (LinkageError | StringIndexOutOfBoundsException hiddenStrings) {
            // stops in HttpGetter's static block (StringDecoder.decode(93)), as from the For You tab
        }
        assertEquals(View.VISIBLE, trending.rootView.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void aFailedLoadEndsSoTheNextPullLoadsAgain() {
        String api = DailymotionApi.BASE_URL;
        // BASE_URL is a mutable static. A path under it that the service does not serve makes the
        // Trending load fail, and it is set back before the pull so the reload succeeds.
        DailymotionApi.BASE_URL = api + "gone/";
        HomeFragment.tabLayout.getTabAt(1).select();
        VideoListFragment trending = (VideoListFragment) HomeFragment.pagerAdapter.fragments.get(1);
        // Waiting on the loading flag proves a failed request still ends loading. Had it not, the
        // later pull would not start a new load.
        FeedRun.idleUntil(() -> !VideoListFragment.isLoading(trending));
        assertEquals(0, VideoListFragment.getVideoAdapter(trending).getItemCount());
        DailymotionApi.BASE_URL = api;
        VideoListFragment.getRefreshLayout(trending).autoRefresh();
        FeedRun.idleUntil(() -> VideoListFragment.getVideoAdapter(trending).getItemCount() == FeedRun.PAGE);
        assertEquals(FeedRun.PAGE, VideoListFragment.getVideoAdapter(trending).getItemCount());
    }

    @Test
    public void channelsTabOpensAChannelWithFourSortTabs() {
        HomeFragment.tabLayout.getTabAt(2).select();
        UserListFragment channels = (UserListFragment) HomeFragment.pagerAdapter.fragments.get(2);
        ChannelAdapter row = UserListFragment.getChannelAdapter(channels);
        // The channel list holds four fixed channels, and Music comes first.
        FeedRun.idleUntil(() -> row.getItemCount() == 4);
        assertEquals("Music", ((ModelChannel) row.items.get(0)).getName());
        channels.rootView.<RecyclerView>findViewById(R.id.recyclerChannel).getChildAt(0).performClick();
        // Tapping a channel opens VideoListActivity with the channel's name as its action-bar
        // title.
        VideoListActivity channel = FeedRun.follow(main, VideoListActivity.class);
        assertEquals("Music", channel.getSupportActionBar().getTitle());

        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            tabs.add(VideoListActivity.tabLayout.getTabAt(i).getText().toString());
        }
        assertEquals(List.of("Trending", "Hot", "Recent", "Popular"), tabs);
        for (int i = 0; i < 4; i++) {
            // Each sort tab loads its own first page only once it is selected.
            VideoListActivity.tabLayout.getTabAt(i).select();
            TrendingVideoAdapter videos = VideoListFragment.getVideoAdapter((VideoListFragment) VideoListActivity.pagerAdapter.fragments.get(i));
            FeedRun.idleUntil(() -> videos.getItemCount() == FeedRun.PAGE);
            assertEquals(FeedRun.PAGE, videos.getItemCount());
        }
        // Tab 2 (Recent) must be ordered by updated time and tab 3 (Popular) by total views, both
        // from high to low. Trending and Hot are not checked for order.
        assertSortedDown(VideoListActivity.pagerAdapter.fragments.get(2), true);
        assertSortedDown(VideoListActivity.pagerAdapter.fragments.get(3), false);

        VideoListFragment trending = (VideoListFragment) VideoListActivity.pagerAdapter.fragments.get(0);
        loadMore(trending, 8);
        // the channel has 8 videos: the next page is empty
        FeedRun.scrollToEnd(VideoListFragment.getScrollView(trending));
        // The counter still moves past the empty page, so a page that returns nothing is counted
        // while the item count stays at 8.
        FeedRun.idleUntil(() -> VideoListFragment.getPage(trending) == 4);
        assertEquals(8, VideoListFragment.getVideoAdapter(trending).getItemCount());
    }

    /**
     * Compares each neighbouring pair, so equal values pass and lists of zero or one item pass at
     * once.
     */
    private static void assertSortedDown(Object fragment, boolean byTime) {
        List<Object> items = VideoListFragment.getVideoAdapter((VideoListFragment) fragment).items;
        for (int i = 1; i < items.size(); i++) {
            ModelHomeVideo a = (ModelHomeVideo) items.get(i - 1);
            ModelHomeVideo b = (ModelHomeVideo) items.get(i);
            assertTrue(byTime ? a.getUpdated_time() >= b.getUpdated_time() : a.getViews_total() >= b.getViews_total());
        }
    }

    @Test
    public void channelsTabPagesPopularUsersAndAUserShowsTheirVideos() {
        HomeFragment.tabLayout.getTabAt(2).select();
        UserListFragment channels = (UserListFragment) HomeFragment.pagerAdapter.fragments.get(2);
        UserAdapter users = UserListFragment.getUserAdapter(channels);
        // Popular users page the same way as videos: one page first, then 8 after one scroll.
        FeedRun.idleUntil(() -> users.getItemCount() == FeedRun.PAGE);
        NestedScrollView scroll = channels.rootView.findViewById(R.id.nestedScrollView);
        FeedRun.scrollToEnd(scroll);
        FeedRun.idleUntil(() -> users.getItemCount() == 8);
        // the last page holds only a user without videos, who is left out
        FeedRun.scrollToEnd(scroll);
        FeedRun.idleUntil(() -> UserListFragment.getPage(channels) == 4);
        assertEquals(8, users.getItemCount());
        assertEquals("Alpine Trails", ((ModelHomeUser) users.items.get(0)).getScreenname());

        // Tapping the first user opens their screen. Its header shows the screen name and the
        // user's total as "8 videos", and their videos then page up to that total.
        channels.rootView.<RecyclerView>findViewById(R.id.recyclerView).getChildAt(0).performClick();
        UserVideoListActivity user = FeedRun.follow(main, UserVideoListActivity.class);
        assertEquals("Alpine Trails", ((TextView) user.findViewById(R.id.textName)).getText().toString());
        assertEquals("8 videos", ((TextView) user.findViewById(R.id.textVideoTotal)).getText().toString());
        FeedRun.idleUntil(() -> user.videoAdapter.getItemCount() == FeedRun.PAGE);
        FeedRun.scrollToEnd(user.scrollView);
        FeedRun.idleUntil(() -> user.videoAdapter.getItemCount() == 8);
        assertEquals(8, user.videoAdapter.getItemCount());

        // The thumbnail click is read from the user screen's own queue, since that activity
        // started the browser, not main.
        user.videoList.getChildAt(0).findViewById(R.id.imageThumbnail).performClick();
        Intent open = Shadows.shadowOf(user).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(((ModelHomeVideo) user.videoAdapter.items.get(0)).getUrl(), open.getStringExtra("url"));
    }
}
