package com.lorrenix.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.greendao.orm.model.ModelURL;
import com.greendao.orm.table.UserURL;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.BrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.cache.CacheManager;
import app.cache.UrlCache;
import app.ui.feed.ForYouFragment;
import app.ui.feed.HomeFragment;

/** J9 the top sites and the suggested-sites editor. */
@RunWith(RobolectricTestRunner.class)
public class VideoSiteActivityTest {

    @Before
    public void setUp() throws Exception {
        FeedRun.reset("{}");
        // The icon lookup's https service goes through a proxy on a loopback port that refuses it.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
    }

    @After
    public void tearDown() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private static List<String> names(List<?> urls) {
        List<String> names = new ArrayList<>();
        for (Object url : urls) {
            names.add(((ModelURL) url).getName());
        }
        return names;
    }

    private static void checkOf(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.imageCheck).performClick();
    }

    private static void addSite(VideoBookmarkSiteActivity editor, String name, String url) {
        editor.addButton.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.textName)).setText(name);
        ((EditText) dialog.getCustomView().findViewById(R.id.textUrl)).setText(url);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void topSitesAndTheEditorMarkAddAndRemoveSites() {
        MainActivity main = FeedRun.startToMain();
        ForYouFragment forYou = (ForYouFragment) HomeFragment.pagerAdapter.fragments.get(0);
        forYou.homeRecycler.getChildAt(forYou.forYouAdapter.getItemCount() - 1).performClick();
        Intent topSitesIntent = Shadows.shadowOf(main).getNextStartedActivity();
        ActivityController<VideoSiteActivity> controller = Robolectric.buildActivity(VideoSiteActivity.class, topSitesIntent).setup();
        VideoSiteActivity topSites = controller.get();
        FeedRun.idle();
        assertEquals(List.of("Dailymotion", "Vimeo", "Instagram", "Whatsapp", "Facebook", "Twitter", "More"),
                names(topSites.adapter.items));
        topSites.recyclerView.getChildAt(1).performClick();
        Intent site = Shadows.shadowOf(topSites).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("https://www.vimeo.com", site.getStringExtra("url"));

        topSites.recyclerView.getChildAt(6).performClick();
        VideoBookmarkSiteActivity editor = FeedRun.follow(topSites, VideoBookmarkSiteActivity.class);
        FeedRun.idle();
        assertEquals(List.of("Dailymotion", "Vimeo", "Instagram", "Whatsapp"), names(editor.topSiteAdapter.items));
        assertEquals(List.of("Facebook"), names(editor.videoAdapter.items));
        assertEquals(List.of("Twitter"), names(editor.musicAdapter.items));
        assertEquals(0, editor.myWebsiteAdapter.getItemCount());

        checkOf(editor.topSiteList, 1);
        checkOf(editor.musicList, 0);
        checkOf(editor.musicList, 0);
        // kept: a cache read afresh, as at the next start, has the same marks
        CacheManager.urlCache = null;
        UrlCache reread = CacheManager.getUrlCache();
        assertFalse(reread.isSuggested((ModelURL) editor.topSiteAdapter.items.get(1)));
        assertTrue(reread.isSuggested((ModelURL) editor.musicAdapter.items.get(0)));

        addSite(editor, "", "http://example.org");
        addSite(editor, "Example", "http://example.org");
        FeedRun.idleUntil(() -> editor.myWebsiteAdapter.getItemCount() == 1);
        assertEquals(List.of("Example"), names(editor.myWebsiteAdapter.items));
        assertEquals(1, UserURL.getAll().size());
        checkOf(editor.myWebsiteList, 0);

        controller.pause().resume();
        assertEquals(List.of("Dailymotion", "Instagram", "Whatsapp", "Facebook", "Twitter", "Example", "More"),
                names(topSites.adapter.items));

        editor.myWebsiteList.getChildAt(0).findViewById(R.id.imageRemove).performClick();
        assertEquals(0, editor.myWebsiteAdapter.getItemCount());
        assertEquals(0, UserURL.getAll().size());
    }
}
