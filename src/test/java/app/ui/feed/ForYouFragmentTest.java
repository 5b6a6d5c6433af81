/*
 * Drives the main screen's For You tab under Robolectric. setUp resets the FeedRun harness, starts
 * the main activity and waits until the trending adapter holds its first section, so every test
 * starts from one section. Tests then read the fragment's adapters and views directly, click tiles
 * and rows, and read the activities the main screen started through its shadow. scrollToEnd waits
 * for exactly one more section per scroll. Because next() consumes started intents oldest first,
 * each check must read them in the order the clicks produced them.
 */
package app.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.greendao.orm.model.ModelChannel;
import com.greendao.orm.model.ModelHomeTrending;
import com.greendao.orm.model.ModelHomeVideo;
import com.greendao.orm.model.ModelURL;
import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.bookmark.BookmarkActivity;
import com.lorrenix.app.ui.browser.BrowserActivity;
import com.lorrenix.app.ui.main.FeedRun;
import com.lorrenix.app.ui.main.MainActivity;
import com.lorrenix.app.ui.main.VideoListActivity;
import com.lorrenix.app.ui.main.VideoSiteActivity;
import com.lorrenix.app.ui.whatsapp.WhatsappStatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The For You tab and the actions on a feed video. */
@RunWith(RobolectricTestRunner.class)
public class ForYouFragmentTest {

    /**
     * Started fresh in setUp; every started activity is read from this activity's shadow.
     */
    private MainActivity main;
    /**
     * Taken from the pager in setUp after the main screen is up, so the helpers below can read its
     * adapters and views.
     */
    private ForYouFragment forYou;

    @Before
    public void setUp() throws Exception {
        // Resets the harness before the activity exists, so the feed cannot carry state over from
        // an earlier test.
        FeedRun.reset("{}");
        main = FeedRun.startToMain();
        // The pager's fragments come from a static adapter field on HomeFragment. Index 0 is taken
        // to be the For You page, and the cast fails at once if it is not.
        forYou = (ForYouFragment) HomeFragment.pagerAdapter.fragments.get(0);
        // Waits until the first section is bound, so each test begins with exactly one section in
        // the list.
        FeedRun.idleUntil(() -> forYou.trendingAdapter.getItemCount() == 1);
    }

    /**
     * Removes and returns the oldest activity start recorded by the main activity, or null when
     * none is left, so two reads never see the same intent.
     */
    private Intent next() {
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /**
     * Channel names of the bound sections in adapter order, which is the order they appear on
     * screen.
     */
    private List<String> sections() {
        List<String> names = new ArrayList<>();
        for (Object item : forYou.trendingAdapter.items) {
            names.add(((ModelHomeTrending) item).getChannel().getName());
        }
        return names;
    }

    /**
     * The count is taken before scrolling and then waited on to grow, so one call stands for one
     * more loaded section. If the feed has no more channels the count never grows, which is why
     * the first test's last scroll idles instead of calling this.
     */
    private void scrollToEnd() {
        int sections = forYou.trendingAdapter.getItemCount();
        FeedRun.scrollToEnd(forYou.scrollView);
        FeedRun.idleUntil(() -> forYou.trendingAdapter.getItemCount() > sections);
    }

    @Test
    public void sitesAndTrendingSectionsLoadOneChannelAtTheListEnd() {
        List<String> tiles = new ArrayList<>();
        for (Object url : forYou.forYouAdapter.items) {
            tiles.add(((ModelURL) url).getName());
        }
        assertEquals(List.of("Dailymotion", "Vimeo", "Instagram", "Whatsapp", "More"), tiles);
        assertEquals(List.of("Trending"), sections());
        assertEquals(FeedRun.PAGE, ((ModelHomeTrending) forYou.trendingAdapter.items.get(0)).getData().size());
        // Three waited scrolls take the list from one section to four.
        for (int i = 0; i < 3; i++) {
            scrollToEnd();
        }
        // A fourth scroll without a wait. Nothing more should load, so idle only drains the looper
        // and the list must still hold four sections.
        FeedRun.scrollToEnd(forYou.scrollView);
        FeedRun.idle();
        // the remote config's type-1 channels, one a load, then nothing more
        assertEquals(List.of("Trending", "Music", "News", "Sports"), sections());

        // Pull-to-refresh drops the loaded sections and starts again from the first one alone.
        forYou.refreshLayout.autoRefresh();
        FeedRun.idleUntil(() -> forYou.trendingAdapter.getItemCount() == 1);
        assertEquals(List.of("Trending"), sections());
    }

    @Test
    public void tilesOpenTheSiteTheStatusSaverOrTheTopSites() {
        // Tiles sit in adapter order: child 0 is the first site, 3 is the status saver and 4 is
        // the More tile.
        forYou.homeRecycler.getChildAt(0).performClick();
        Intent site = next();
        assertEquals(BrowserActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("https://www.dailymotion.com", site.getStringExtra("url"));
        forYou.homeRecycler.getChildAt(3).performClick();
        assertEquals(WhatsappStatusActivity.class.getName(), next().getComponent().getClassName());
        forYou.homeRecycler.getChildAt(4).performClick();
        assertEquals(VideoSiteActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void videoOpensInTheBrowserGoesToWatchLaterIsSharedAndDownloadStopsAtHiddenStrings() {
        // The model behind the first row of the first section. It is used to check what the row
        // shows and what its thumbnail, menu and share actions send.
        ModelHomeVideo video = (ModelHomeVideo) ((ModelHomeTrending) forYou.trendingAdapter.items.get(0)).getData().get(0);
        RecyclerView videos = forYou.trendingRecycler.getChildAt(0).findViewById(R.id.recyclerView);
        View row = videos.getChildAt(0);
        assertEquals(video.getTitle(), ((TextView) row.findViewById(R.id.textTitle)).getText().toString());

        row.findViewById(R.id.imageThumbnail).performClick();
        Intent open = next();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(video.getUrl(), open.getStringExtra("url"));

        // The row's menu is built each time it opens, so its first entry reads Add before the
        // bookmark exists and Remove after.
        ListView menu = FeedRun.menuOf(row);
        assertEquals("Add to Bookmark", FeedRun.title(menu, 0));
        FeedRun.choose(menu, 0);
        assertTrue(Bookmark.isContained(video.getUrl()));
        // The counter shows the number of bookmarks as text, here 1.
        assertEquals("1", forYou.bookmarksText.getText().toString());
        forYou.bookmarksText.performClick();
        assertEquals(BookmarkActivity.class.getName(), next().getComponent().getClassName());
        menu = FeedRun.menuOf(row);
        assertEquals("Remove from Bookmark", FeedRun.title(menu, 0));
        FeedRun.choose(menu, 0);
        assertEquals(0, Bookmark.getAll(0L).size());
        // Once the last bookmark is gone, the whole bookmarks strip is hidden, not just set to 0.
        assertEquals(View.GONE, forYou.bookmarksLayout.getVisibility());

        // Entry 1 shares. The started intent is a chooser that carries the send intent in
        // EXTRA_INTENT, so the text is read from the inner intent.
        FeedRun.choose(FeedRun.menuOf(row), 1);
        String shared = ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the title, a newline, the URL, a newline, and then a store link
        // naming the app's package.
        assertTrue(shared.startsWith(video.getTitle() + "\n" + video.getUrl() + "\n"));
        assertTrue(shared.contains("details?id=com.lorrenix.app"));

        // The click is expected to throw one of the two errors partway through. The assertion
        // after the catch checks that the progress view was already shown before it stopped.
        try {
            row.findViewById(R.id.gallery_download).performClick();
        } catch (LinkageError | StringIndexOutOfBoundsException hiddenStrings) {
            // UrlRouter.handleUrl -> HttpGetter's static block -> StringDecoder.decode(93): the
            // link extraction's strings are hidden, so the download stops here.
        }
        assertEquals(View.VISIBLE, forYou.rootView.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void viewAllOpensTheSectionsChannel() {
        // One scroll loads the second section, so child 1 exists for the click.
        scrollToEnd();
        forYou.trendingRecycler.getChildAt(1).findViewById(R.id.layoutViewAll).performClick();
        Intent channel = next();
        assertEquals(VideoListActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("music", ((ModelChannel) channel.getSerializableExtra("data")).getChannel_id());
        // The first section, Trending, hides its View All link, while the second opens its channel
        // with the id carried as a serializable extra.
        assertEquals(View.GONE, forYou.trendingRecycler.getChildAt(0).findViewById(R.id.layoutViewAll).getVisibility());
    }
}
