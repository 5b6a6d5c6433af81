/*
 * Takes one playlist through its whole life and checks the titles, item counts and database rows
 * at each step. The playlist is created, renamed, filled from the video and music pages, opened in
 * PlaylistActivity, played, emptied and deleted. Media rows come from TestMediaStore, installed as
 * the "media" provider. The three file-manager pages are hosted and driven with the helpers shared
 * from FMActivityTest. The steps must run in the written order, because each one relies on the
 * rows and lists the previous step left behind.
 */
package com.lorrenix.app.ui.main.filemanager;

import static com.lorrenix.app.ui.main.filemanager.FMActivityTest.host;
import static com.lorrenix.app.ui.main.filemanager.FMActivityTest.pick;
import static com.lorrenix.app.ui.main.filemanager.FMActivityTest.press;
import static com.lorrenix.app.ui.main.filemanager.FMActivityTest.rows;
import static com.lorrenix.app.ui.main.filemanager.FMActivityTest.titles;
import static app.download.DownloadManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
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

/** Playlists from the file manager's Playlist page to PlaylistActivity and the player. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

    @Before
    public void freshProcess() {
        // the tabs' refresh flags are static: a new process starts with them down
        PlaylistFragment.pendingReload = PlaylistFragment.pendingRefresh = false;
    }

    @After
    public void tearDown() {
        // The settings singleton belongs to this test's application, so it is dropped so that the
        // next test builds its own.
        AppSettings.instance = null;
    }

    /**
     * Fills the input field of the newest dialog, which is the naming prompt, and confirms it. It
     * assumes that dialog is a MaterialDialog with an input field.
     */
    private static void enterName(String name) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText(name);
        press(DialogAction.POSITIVE);
    }

    /**
     * This needs the fragment's view to exist already, which host gives every page before the
     * lookups.
     */
    private static RecyclerView list(ContentFragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void playlistsAreCreatedRenamedFilledPlayedEmptiedAndDeleted() throws Exception {
        TestMediaStore store = TestMediaStore.install();
        // The clip has a modification time of 1000 s and a size of 2048 bytes. The song has 2000 s
        // and 1024 bytes. Both are written into the download directory.
        File video = store.add(new File(FileNames.getDownloadDirectory(), "clip.mp4"), "video/mp4", 1000, 2048);
        store.add(new File(FileNames.getDownloadDirectory(), "song.mp3"), "audio/mpeg", 2000, 1024);
        PlaylistFragment playlistPage = PlaylistFragment.newInstance();
        MediaListFragment videoPage = MediaListFragment.newInstance();
        MusicListFragment musicPage = MusicListFragment.newInstance();
        FMActivityTest.Pages activity = host(playlistPage, videoPage, musicPage);
        RecyclerView playlists = list(playlistPage);
        // A fresh database lists only the default playlist.
        assertEquals(List.of("My Playlist"), titles(playlists));

        // the add button calls refresh() on the Playlist page
        playlistPage.refresh();
        enterName("Road trip");
        playlistPage.refresh();
        enterName("Road trip");
        // "Road trip" was entered twice, yet only one row appears, so a duplicate name adds
        // nothing. The new playlist is listed above the default one.
        assertEquals(List.of("Road trip", "My Playlist"), titles(playlists));

        // Row 0 is the new playlist, and its overflow button opens the menu where rename is
        // picked.
        rows(playlists).get(0).findViewById(R.id.imageMenu).performClick();
        pick(R.id.menu_rename);
        enterName("Trip");
        assertEquals(List.of("Trip", "My Playlist"), titles(playlists));

        // the video goes to the chosen playlist, the song to the latest (the same one)
        waitFor(() -> list(videoPage).getAdapter().getItemCount() == 1, 5000);
        rows(list(videoPage)).get(0).findViewById(R.id.imageMenu).performClick();
        pick(R.id.menu_add_specific);
        RecyclerView picker = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // The picker dialog lists the playlists in the same order as the page, so row 0 is "Trip".
        rows(picker).get(0).performClick();
        waitFor(() -> list(musicPage).getAdapter().getItemCount() == 1, 5000);
        rows(list(musicPage)).get(0).findViewById(R.id.imageMenu).performClick();
        pick(R.id.menu_add_latest);
        // selecting the Playlist tab resumes its page
        playlistPage.onResume();
        // The count text reads "2 items" once the page reloads on resume.
        assertEquals("2 items", ((TextView) rows(playlists).get(0).findViewById(R.id.textCount)).getText().toString());

        rows(playlists).get(0).performClick();
        // Tapping a playlist row starts PlaylistActivity from the hosting activity, and that
        // intent is used to build the screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class, started).setup().get();
        assertEquals("Trip", ((TextView) screen.findViewById(R.id.textTitle)).getText().toString());
        RecyclerView items = screen.findViewById(R.id.recyclerView);
        // The song is listed first, so the clip is at row 1.
        assertEquals(List.of("song", "clip"), titles(items));
        rows(items).get(1).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The player's static playlist holds a single file, and the selected file is the clip.
        assertEquals(1, PlayerActivity.playlist.size());
        assertEquals(video.getPath(), PlayerActivity.selectedFile.getPath());

        rows(items).get(1).findViewById(R.id.imageMenu).performClick();
        pick(R.id.menu_delete_from_list);
        press(DialogAction.POSITIVE);
        assertEquals(List.of("song"), titles(items));
        // Removing the entry from the list leaves the file on disk.
        assertTrue(video.exists());

        screen.finish();
        // Idling the main looper lets the finish and its callbacks run before the page reloads.
        shadowOf(Looper.getMainLooper()).idle();
        playlistPage.onResume();
        assertEquals("1 items", ((TextView) rows(playlists).get(0).findViewById(R.id.textCount)).getText().toString());
        rows(playlists).get(0).findViewById(R.id.imageMenu).performClick();
        pick(R.id.menu_delete);
        press(DialogAction.POSITIVE);
        assertEquals(List.of("My Playlist"), titles(playlists));
        // Deleting the playlist also leaves no PlayListItem rows behind.
        assertEquals(0, com.greendao.orm.table.PlayListItem.count(com.greendao.orm.table.PlayListItem.class));
    }
}
