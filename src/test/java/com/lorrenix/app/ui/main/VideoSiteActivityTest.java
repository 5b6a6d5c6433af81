/*
 * Tests the top-sites grid reached from the last card of the For You tab, and the editor that
 * marks which sites are suggested and holds the user's own sites. setUp starts a local icon server
 * from stub files and sends https traffic through it by setting the proxy system properties, which
 * tearDown clears before closing the socket. Marks set in the editor are stored in the URL cache,
 * and user sites in the UserURL table. The grid shows those choices again after a pause and
 * resume.
 */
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
import localserver.LocalServers;

/** The top sites and the suggested-sites editor. */
@RunWith(RobolectricTestRunner.class)
public class VideoSiteActivityTest {

    /**
     * Bound on port 0, so the system picks a free port; that port becomes the https proxy port.
     */
    private ServerSocket icons;

    @Before
    public void setUp() throws Exception {
        FeedRun.reset("{}");
        // The icon lookup's https service is the stand-in, reached through its proxy on loopback.
        icons = new LocalServers("stubs/video-catalogue.json", "stubs/words.txt").startIcons(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(icons.getLocalPort()));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        icons.close();
    }

    /**
     * Maps adapter items to their names, so whole lists can be compared in order.
     */
    private static List<String> names(List<?> urls) {
        List<String> names = new ArrayList<>();
        for (Object url : urls) {
            names.add(((ModelURL) url).getName());
        }
        return names;
    }

    /**
     * Each tap toggles a site's suggested mark: Vimeo, tapped once, ends unsuggested, while
     * Twitter, tapped twice, stays suggested.
     */
    private static void checkOf(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.imageCheck).performClick();
    }

    /**
     * Opens the add dialog, fills both fields and confirms. A site with an empty name is not
     * stored, so after both calls below only Kite Clips exists.
     */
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
        // The last For You card opens the top sites. The test builds that screen itself from the
        // started intent, so the controller can later pause and resume it.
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

        // The seventh cell, More, opens the editor, which splits the same sites into top, video
        // and music groups.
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
        // getUrlCache builds a new cache when the field is null, which is what makes this a
        // re-read of the stored marks.
        UrlCache reread = CacheManager.getUrlCache();
        assertFalse(reread.isSuggested((ModelURL) editor.topSiteAdapter.items.get(1)));
        assertTrue(reread.isSuggested((ModelURL) editor.musicAdapter.items.get(0)));

        addSite(editor, "", "https://kiteclips.example/watch");
        addSite(editor, "Kite Clips", "https://kiteclips.example/watch");
        FeedRun.idleUntil(() -> editor.myWebsiteAdapter.getItemCount() == 1);
        assertEquals(List.of("Kite Clips"), names(editor.myWebsiteAdapter.items));
        assertEquals(1, UserURL.getAll().size());
        assertEquals("https://kiteclips.example/favicon.ico", ((ModelURL) editor.myWebsiteAdapter.items.get(0)).getIconUrl());
        checkOf(editor.myWebsiteList, 0);

        // On resume the grid is rebuilt: Vimeo is dropped, and Kite Clips, left marked by the tap
        // above, is placed before More.
        controller.pause().resume();
        assertEquals(List.of("Dailymotion", "Instagram", "Whatsapp", "Facebook", "Twitter", "Kite Clips", "More"),
                names(topSites.adapter.items));

        // Removing a user site clears both the editor row and its UserURL record.
        editor.myWebsiteList.getChildAt(0).findViewById(R.id.imageRemove).performClick();
        assertEquals(0, editor.myWebsiteAdapter.getItemCount());
        assertEquals(0, UserURL.getAll().size());
    }
}
