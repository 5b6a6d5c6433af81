/*
 * Drives BookmarkActivity over the greenDAO Bookmark table. Helpers save rows with a chosen parent
 * and time, start the activity and settle its list, and open a row's more menu to pick an entry.
 * One test walks into a folder and back, then opens a bookmark in the browser. The other edits one
 * bookmark and deletes another through their dialogs, checking both the table and the list.
 */
package com.lorrenix.app.ui.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {

    /**
     * Idles the main looper after setup, so work posted during startup has run and the rows are
     * bound before the list is read.
     */
    private static BookmarkActivity start(Intent intent) {
        BookmarkActivity a = Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String name(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.textName)).getText().toString();
    }

    /**
     * Parent 0 puts the bookmark at the top level. time is set by hand so the tests control the
     * rows' relative order.
     */
    private static Bookmark saved(String name, String url, long parent, long time) {
        Bookmark b = new Bookmark(name, url);
        b.parent = parent;
        b.time = time;
        b.save();
        return b;
    }

    /** Opens the bookmark's menu (its more button) and picks the entry. */
    private static MaterialDialog menu(View row, int entry) {
        // The more button opens a list dialog. The looper is idled so its rows are laid out before
        // the entry is clicked, and the dialog returned is whatever that entry opened, such as the
        // edit form or the delete confirmation.
        row.findViewById(R.id.buttonMore).performClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        menu.getRecyclerView().getChildAt(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void intoAFolderOutAndOpenABookmark() {
        saved("News", "http://news.example/", 0, 1000);
        Bookmark.addFolder(0, "Music");
        // The folder is read back as the first top-level item to get its id, which also shows it
        // sorts ahead of News.
        long music = Bookmark.getAll(0).get(0).getId();
        saved("Song", "http://song.example/", music, 2000);

        // Parent id 0 lists the top level, so the folder and the bookmark saved at parent 0
        // appear.
        BookmarkActivity root = start(BookmarkActivity.createIntent(RuntimeEnvironment.getApplication(), 0L, false));
        assertEquals(2, root.recyclerView.getChildCount());
        assertEquals("Music", name(root.recyclerView, 0));
        assertEquals("News", name(root.recyclerView, 1));

        // Clicking a folder starts another BookmarkActivity for that folder rather than refilling
        // this list.
        root.recyclerView.getChildAt(0).performClick();
        BookmarkActivity inner = start(shadowOf(root).getNextStartedActivity());
        assertEquals(1, inner.recyclerView.getChildCount());
        assertEquals("Song", name(inner.recyclerView, 0));

        // Back on the folder screen finishes it, which returns to the root screen.
        inner.onBackPressed();
        assertTrue(inner.isFinishing());
        // Opening a bookmark starts the browser with its URL and finishes the list screen.
        root.recyclerView.getChildAt(1).performClick();
        Intent browser = shadowOf(root).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://news.example/", browser.getStringExtra("url"));
        assertTrue(root.isFinishing());
    }

    @Test
    public void editAndDeleteABookmark() {
        Bookmark news = saved("News", "http://news.example/", 0, 1000);
        saved("Blog", "http://blog.example/", 0, 2000);
        BookmarkActivity activity = start(BookmarkActivity.createIntent(RuntimeEnvironment.getApplication(), 0L, true));

        // Entry 2 of the menu opens the edit dialog, whose custom view holds the name and URL
        // fields.
        MaterialDialog edit = menu(activity.recyclerView.getChildAt(0), 2);
        ((EditText) edit.getCustomView().findViewById(R.id.textName)).setText("World news");
        ((EditText) edit.getCustomView().findViewById(R.id.textUrl)).setText("http://world.example/");
        edit.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bookmark stored = Bookmark.getItemById(news.getId());
        assertEquals("World news", stored.getName());
        assertEquals("http://world.example/", stored.getUrl());
        assertEquals("World news", name(activity.recyclerView, 0));

        // Entry 3 asks for confirmation; the positive button deletes the row from the table and
        // from the list.
        menu(activity.recyclerView.getChildAt(1), 3).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Bookmark.isContained("http://blog.example/"));
        assertEquals(1, activity.recyclerView.getChildCount());
    }
}
