/*
 * Robolectric tests for the search screen, run against a local HTTP server that answers suggestion
 * requests. setUp starts that server on a free port (0), sends plain-http traffic to it through
 * the JVM proxy properties, saves one History visit and builds the screen. tearDown stops the
 * server and clears the properties so later tests do not use a dead proxy. Clicks open the browser
 * after a delay, so opened() first advances the clock and then reads the started intent.
 */
package com.lorrenix.app.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.greendao.orm.table.History;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.BrowserActivity;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import localserver.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private HttpServer server;
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        // the suggestion URL is plain http: the JVM's proxy setting brings it to the loopback stand-in
        server = new LocalServers("stubs/video-catalogue.json", "stubs/words.txt").startSuggestions(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // This visit is what the "vidblog" text search and the history tab expect to find.
        new History("Video blog", "http://vidblog.example/").save();
        activity = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        // idle(0) runs the tasks that are already due without moving time forward.
        idle(0);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(RecyclerView list, int row) {
        // getChildAt counts only laid-out children, so row is a visible index rather than an
        // adapter position.
        return ((TextView) list.getChildAt(row).findViewById(R.id.textName)).getText().toString();
    }

    /** The browser the screen opened (800 ms after the tap), with the extra it was given. */
    private String opened(String extra) {
        // Advancing 1000 ms covers the 800 ms delay before the browser is started.
        idle(1000);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return intent.getStringExtra(extra);
    }

    @Test
    public void typedTextShowsSuggestionsAndATapSearchesOne() throws Exception {
        activity.searchBar.editAddress.setText("vid");
        // the reply reaches the list on the main thread, as on Android, never from OkHttp's thread
        Thread.sleep(500);
        // After 500 ms of real time the reply could have arrived, yet the adapter must still be
        // empty because nothing has been posted to the main looper yet.
        assertEquals(0, activity.suggestionAdapter.getItemCount());
        // Polls at most 100 times, 20 ms apart (about 2 s), idling the looper each time so the
        // posted reply can reach the list.
        for (int i = 0; i < 100 && activity.suggestionList.getChildCount() == 0; i++) {
            Thread.sleep(20);
            idle(20);
        }
        // With text entered, the button reads "Go" and the tabs are hidden. The first row searches
        // the typed text, followed by the suggestions, five rows in all.
        assertEquals("Go", activity.cancelButton.getText().toString());
        assertEquals(View.GONE, activity.tabContainer.getVisibility());
        assertEquals("Search \"vid\"", text(activity.suggestionList, 0));
        assertEquals("video", text(activity.suggestionList, 1));
        assertEquals(5, activity.suggestionList.getAdapter().getItemCount());
        // Row 2 is the second suggestion; tapping it submits that suggestion as the query.
        activity.suggestionList.getChildAt(2).performClick();
        assertEquals("video downloader", opened("query"));
    }

    @Test
    public void aVisitMatchingTheTextOpensItsUrl() {
        // Text that matches the saved visit lists it in the recent list, and a tap on it opens its
        // URL rather than a search.
        activity.searchBar.editAddress.setText("vidblog");
        idle(0);
        assertEquals("Video blog", text(activity.recentList, 0));
        activity.recentList.getChildAt(0).performClick();
        assertEquals("http://vidblog.example/", opened("url"));
    }

    @Test
    public void goAndTheKeyboardSearchSubmitTheText() {
        activity.searchBar.editAddress.setText("news");
        // "Go" submits the typed text as the query.
        activity.cancelButton.performClick();
        assertEquals("news", opened("query"));

        // A "query" extra fills the field, and the keyboard's search action submits it.
        activity = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("query", "cats")).setup().get();
        idle(0);
        activity.searchBar.editAddress.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("cats", opened("query"));
    }

    @Test
    public void eachTabListsItsItemsAndATapSubmitsOne() {
        // With the field empty, the tabs are visible. Fragments 0, 1 and 2 back the recommended,
        // top-sites and history tabs.
        assertEquals(View.VISIBLE, activity.tabContainer.getVisibility());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        RecyclerView recommend = activity.tabAdapter.fragments.get(0).getView().findViewById(R.id.recyclerView);
        assertTrue(recommend.getChildCount() > 0);
        tabs.getTabAt(1).select();
        idle(100);
        RecyclerView topSites = activity.tabAdapter.fragments.get(1).getView().findViewById(R.id.recyclerView);
        assertTrue(topSites.getChildCount() > 0);
        tabs.getTabAt(2).select();
        idle(100);
        RecyclerView history = activity.tabAdapter.fragments.get(2).getView().findViewById(R.id.recyclerView);
        // The history tab lists only the one visit saved in setUp.
        assertEquals(1, history.getChildCount());
        history.getChildAt(0).performClick();
        assertEquals("http://vidblog.example/", opened("url"));
    }
}
