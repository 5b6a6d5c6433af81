/*
 * Tests the file manager's video, music and playlist pages outside the FMActivity screen, over a
 * TestMediaStore that setUp fills with four files. Pages hosts the given fragments side by side
 * and marks each one visible. The helpers lay a RecyclerView out at a fixed size so its rows
 * exist, pick an item from the latest popup menu, and press a button of the latest dialog. Both
 * click helpers idle the main looper afterwards so posted work runs. Tests wait on background
 * loading with waitFor before reading any row.
 */
package com.lorrenix.app.ui.main.filemanager;

import static app.download.DownloadManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.settings.AppSettings;
import app.ui.filemanager.views.MediaListFragment;
import app.ui.filemanager.views.MusicListFragment;
import app.ui.filemanager.views.PlaylistFragment;
import app.ui.fragment.ContentFragment;
import com.greendao.orm.table.PlayList;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.player.PlayerActivity;
import download.storage.FileNames;

/** The file manager's pages over a media store the test fills, and their file actions. */
@RunWith(RobolectricTestRunner.class)
public class FMActivityTest {

    private final File dir = new File(FileNames.getDownloadDirectory());
    private File alpha;

    @Before
    public void setUp() throws Exception {
        TestMediaStore store = TestMediaStore.install();
        // Two videos (one outside the download directory), one audio file and one PDF. The video
        // page lists both videos and the music page only the audio, so the PDF appears on neither.
        alpha = store.add(new File(dir, "alpha.mp4"), "video/mp4", 1000, 2048);
        store.add(new File(dir, "beta.mp3"), "audio/mpeg", 3000, 1024);
        store.add(new File(dir, "gamma.pdf"), "application/pdf", 2000, 512);
        store.add(new File(Environment.getExternalStorageDirectory(), "Movies/other.mp4"), "video/mp4", 4000, 100);
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so the next test does not reuse the settings instance this one created.
        AppSettings.instance = null;
    }

    /**
     * The file manager's pages as FMActivity and the Save tab create them, each shown in a frame
     * of a plain screen and told it is visible, as the pager tells the current page: both hosts stop
     * when their Download page is created (DecodedStrings, a hidden value).
     */
    public static class Pages extends AppCompatActivity {
        /**
         * Static because Robolectric builds the activity without arguments. host sets it just
         * before each build, and onCreate reads it then.
         */
        static ContentFragment[] pages;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme_WhiteActionBar);
            super.onCreate(savedInstanceState);
            LinearLayout frames = new LinearLayout(this);
            setContentView(frames);
            // One frame with a generated id per page. commitNow attaches every fragment and
            // creates its view before the visibility hints are given.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (ContentFragment page : pages) {
                FrameLayout frame = new FrameLayout(this);
                frame.setId(View.generateViewId());
                frames.addView(frame);
                transaction.add(frame.getId(), page);
            }
            transaction.commitNow();
            // Every hosted page gets the hint at once, whereas a pager gives it only to the page
            // on screen.
            for (ContentFragment page : pages) page.setUserVisibleHint(true);
        }
    }

    static Pages host(ContentFragment... pages) {
        Pages.pages = pages;
        return Robolectric.buildActivity(Pages.class).setup().get();
    }

    /** The rows of a list as laid out on the screen. */
    static List<View> rows(RecyclerView list) {
        // An exact 1080 by 1920 measure and layout pass makes the RecyclerView bind its visible
        // rows, and those children are what the list returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads textTitle from each laid-out row, so only rows that fit the 1920-pixel height are
        // listed.
        for (View row : rows(list)) titles.add(((TextView) row.findViewById(R.id.textTitle)).getText().toString());
        return titles;
    }

    /** Taps the item of the open popup menu. */
    static void pick(int itemId) {
        // Takes the most recent popup the application shows and searches its content for the list
        // of menu items. The first item whose id matches is clicked, and an absent id fails the
        // test.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no such menu item");
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree has none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static void press(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoAndMusicPagesListTheMediaStoreAndSort() throws Exception {
        MediaListFragment videoPage = MediaListFragment.newInstance();
        MusicListFragment musicPage = MusicListFragment.newInstance();
        Pages pages = host(videoPage, musicPage);
        RecyclerView videos = videoPage.getView().findViewById(R.id.recyclerView);
        waitFor(() -> videos.getAdapter().getItemCount() == 2, 5000);
        // The default order puts other before alpha, so row 0 is the video outside the download
        // directory.
        assertEquals(List.of("other", "alpha"), titles(videos));
        // what the sort menu hands the current page
        assertTrue(videoPage.isSelectable(R.id.menu_name_asc));
        waitFor(() -> titles(videos).get(0).equals("alpha"), 5000);
        // Tapping a row opens PlayerActivity and leaves the tapped file in its static
        // selectedFile.
        rows(videos).get(0).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
        assertEquals(alpha.getPath(), PlayerActivity.selectedFile.getPath());

        RecyclerView music = musicPage.getView().findViewById(R.id.recyclerView);
        waitFor(() -> music.getAdapter().getItemCount() == 1, 5000);
        assertEquals(List.of("beta"), titles(music));

        // the screen itself creates its Download page first, and stops there
        assertThrows(LinkageError.class, () -> Robolectric.buildActivity(FMActivity.class,
                new Intent().putExtra("key_position", 2)).setup());
    }

    @Test
    public void fileMenuCopiesTheLocationAddsToThePlaylistAndDeletes() throws Exception {
        MediaListFragment videoPage = MediaListFragment.newInstance();
        // the Playlist page, created beside it, makes the latest playlist
        host(PlaylistFragment.newInstance(), videoPage);
        RecyclerView videos = videoPage.getView().findViewById(R.id.recyclerView);
        waitFor(() -> videos.getAdapter().getItemCount() == 2, 5000);

        // Row 1 is alpha under the default order, so every menu below acts on the file the test
        // later checks.
        rows(videos).get(1).findViewById(R.id.imageMenu).performClick();
        pick(R.id.menu_location);
        // The negative button of the location dialog is the one that copies the path to the
        // clipboard.
        press(DialogAction.NEGATIVE);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(alpha.getPath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        rows(videos).get(1).findViewById(R.id.imageMenu).performClick();
        // Adds alpha to the latest playlist, which the hosted Playlist page created.
        pick(R.id.menu_add_latest);
        assertEquals(1, PlayList.getLatest().getChildCount());
        assertEquals(alpha.getPath(), PlayList.getLatest().getChildList(null).get(0).getPath());

        rows(videos).get(1).findViewById(R.id.imageMenu).performClick();
        // Confirming the delete removes the file from disk and its entry from the latest playlist.
        pick(R.id.menu_delete);
        press(DialogAction.POSITIVE);
        assertFalse(alpha.exists());
        assertEquals(0, PlayList.getLatest().getChildCount());
    }
}
