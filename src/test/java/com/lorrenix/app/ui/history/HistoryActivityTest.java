/*
 * Robolectric tests of the history screen, each following one path. Visits are seeded into the
 * History table with explicit times, and the activity is started with a flag saying whether the
 * browser opened it. The main looper is idled so the list lays out, then rows are driven by click
 * or by long-press menu. While a test runs, the instance is registered on MyApp.dispatcher and
 * collects every OpenRequest in opened. Assertions check that list, the next started intent, or
 * the stored rows.
 */
package com.lorrenix.app.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.browser.tab.OpenRequest;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.greendao.orm.table.Bookmark;
import com.greendao.orm.table.History;
import com.lorrenix.app.MyApp;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.BrowserActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * Filled only by onOpen; JUnit makes a new instance per test, so it starts empty.
     */
    public final List<OpenRequest> opened = new ArrayList<>();

    @Subscribe
    public void onOpen(OpenRequest request) {
        opened.add(request);
    }

    @Before
    public void listen() {
        // Registering before any activity starts lets requests posted by a row click reach onOpen;
        // the matching unregister stops this instance from receiving posts made during later
        // tests.
        MyApp.dispatcher.register(this);
    }

    @After
    public void stopListening() {
        MyApp.dispatcher.unregister(this);
    }

    private static void visit(String name, String url, long time) {
        History h = new History(name, url);
        // The time is set before save, so the stored row carries the given value that the list
        // sorts by.
        h.time = time;
        h.save();
    }

    private static HistoryActivity start(boolean fromBrowser) {
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class,
                HistoryActivity.newIntent(RuntimeEnvironment.getApplication(), fromBrowser)).setup().get();
        // Runs the tasks queued on the main looper, so the rows exist before callers read them
        // with getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * i indexes the list's attached child views, which match positions here because so few rows
     * are seeded.
     */
    private static String rowUrl(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.textUrl)).getText().toString();
    }

    /** Long-presses the row and picks the menu entry. */
    private static void menu(HistoryActivity activity, int row, int entry) {
        activity.recyclerView.getChildAt(row).performLongClick();
        // The long press opens this dialog; idling before the click lets its item list lay out, so
        // getChildAt(entry) finds a view.
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        menu.getRecyclerView().getChildAt(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsVisitsNewestFirstAndOpensOneInTheBrowser() {
        // Inserted out of time order (1000, 3000, 2000), so the expected order New, Mid, Old can
        // only come from sorting on time.
        visit("Old", "http://old.example/", 1000);
        visit("New", "http://new.example/", 3000);
        visit("Mid", "http://mid.example/", 2000);
        HistoryActivity activity = start(true);
        assertEquals("http://new.example/", rowUrl(activity.recyclerView, 0));
        assertEquals("http://mid.example/", rowUrl(activity.recyclerView, 1));
        assertEquals("http://old.example/", rowUrl(activity.recyclerView, 2));
        // After sorting, row 1 is Mid.
        activity.recyclerView.getChildAt(1).performClick();
        assertEquals("http://mid.example/", opened.get(0).url);
        assertEquals(OpenRequest.Location.NEW_TAB, opened.get(0).location);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedFromTheMoreTabItStartsTheBrowser() {
        visit("Old", "http://old.example/", 1000);
        // With false, a click is expected to start BrowserActivity with the URL as an extra rather
        // than post to the dispatcher.
        HistoryActivity activity = start(false);
        activity.recyclerView.getChildAt(0).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://old.example/", browser.getStringExtra("url"));
        assertTrue(opened.isEmpty());
    }

    @Test
    public void menuBookmarksDeletesAndOpensIncognito() {
        visit("Old", "http://old.example/", 1000);
        visit("New", "http://new.example/", 3000);
        HistoryActivity activity = start(true);
        // Entry 3 bookmarks New and entry 2 deletes it. That leaves Old alone in row 0 for entry
        // 1, which opens it incognito.
        menu(activity, 0, 3);
        assertTrue(Bookmark.isContained("http://new.example/"));
        menu(activity, 0, 2);
        assertEquals(1, History.getAll().size());
        assertEquals(1, activity.recyclerView.getChildCount());
        assertEquals("http://old.example/", rowUrl(activity.recyclerView, 0));
        menu(activity, 0, 1);
        assertEquals("http://old.example/", opened.get(0).url);
        assertEquals(OpenRequest.Location.INCOGNITO, opened.get(0).location);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearAllEmptiesTheTable() {
        visit("Old", "http://old.example/", 1000);
        visit("New", "http://new.example/", 3000);
        HistoryActivity activity = start(false);
        // Clearing asks for confirmation first; the next line presses the dialog's positive
        // button, and idling lets the emptied list lay out.
        shadowOf(activity).clickMenuItem(R.id.menu_clear);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, History.getAll().size());
        assertEquals(0, activity.recyclerView.getChildCount());
    }
}
