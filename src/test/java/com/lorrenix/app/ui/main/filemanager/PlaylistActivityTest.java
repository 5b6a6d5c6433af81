package com.lorrenix.app.ui.main.filemanager;

import static com.lorrenix.app.ui.main.filemanager.FMActivityTest.open;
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
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import app.ui.filemanager.views.PlaylistFragment;
import com.greendao.orm.table.PlayList;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.player.PlayerActivity;
import download.storage.FileNames;

/** J25: playlists from the file manager's Playlist tab to PlaylistActivity and the player. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

    @Before
    public void freshProcess() {
        // the tabs' refresh flags are static: a new process starts with them down
        PlaylistFragment.pendingReload = PlaylistFragment.pendingRefresh = false;
    }

    @After
    public void tearDown() {
        AppSettings.instance = null;
    }

    private static void enterName(String name) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText(name);
        press(DialogAction.POSITIVE);
    }

    private static RecyclerView list(int tab) {
        return FMActivity.pagerAdapter.fragments.get(tab).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void playlistsAreCreatedRenamedFilledPlayedEmptiedAndDeleted() throws Exception {
        TestMediaStore store = TestMediaStore.install();
        File video = store.add(new File(FileNames.getDownloadDirectory(), "clip.mp4"), "video/mp4", 1000, 2048);
        store.add(new File(FileNames.getDownloadDirectory(), "song.mp3"), "audio/mpeg", 2000, 1024);
        FMActivity activity = open(3);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        RecyclerView playlists = list(3);
        assertEquals(List.of("My Playlist"), titles(playlists));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonActionAdd).getVisibility());
        assertEquals("Playlist", ((TextView) activity.findViewById(R.id.textTitle)).getText().toString());

        activity.findViewById(R.id.buttonActionAdd).performClick();
        enterName("Road trip");
        activity.findViewById(R.id.buttonActionAdd).performClick();
        enterName("Road trip");
        assertEquals(List.of("Road trip", "My Playlist"), titles(playlists));

        rows(playlists).get(0).findViewById(R.id.imageMenu).performClick();
        pick(R.id.menu_rename);
        enterName("Trip");
        assertEquals(List.of("Trip", "My Playlist"), titles(playlists));

        // the video goes to the chosen playlist, the song to the latest (the same one)
        tabs.getTabAt(2).select();
        waitFor(() -> list(2).getAdapter().getItemCount() == 1, 5000);
        rows(list(2)).get(0).findViewById(R.id.imageMenu).performClick();
        pick(R.id.menu_add_specific);
        RecyclerView picker = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        rows(picker).get(0).performClick();
        tabs.getTabAt(1).select();
        waitFor(() -> list(1).getAdapter().getItemCount() == 1, 5000);
        rows(list(1)).get(0).findViewById(R.id.imageMenu).performClick();
        pick(R.id.menu_add_latest);
        tabs.getTabAt(3).select();
        assertEquals("2 items", ((TextView) rows(playlists).get(0).findViewById(R.id.textCount)).getText().toString());

        rows(playlists).get(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class, started).setup().get();
        assertEquals("Trip", ((TextView) screen.findViewById(R.id.textTitle)).getText().toString());
        RecyclerView items = screen.findViewById(R.id.recyclerView);
        assertEquals(List.of("song", "clip"), titles(items));
        rows(items).get(1).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, PlayerActivity.playlist.size());
        assertEquals(video.getPath(), PlayerActivity.selectedFile.getPath());

        rows(items).get(1).findViewById(R.id.imageMenu).performClick();
        pick(R.id.menu_delete_from_list);
        press(DialogAction.POSITIVE);
        assertEquals(List.of("song"), titles(items));
        assertTrue(video.exists());

        screen.finish();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getTabAt(0).select();
        tabs.getTabAt(3).select();
        assertEquals("1 items", ((TextView) rows(playlists).get(0).findViewById(R.id.textCount)).getText().toString());
        rows(playlists).get(0).findViewById(R.id.imageMenu).performClick();
        pick(R.id.menu_delete);
        press(DialogAction.POSITIVE);
        assertEquals(List.of("My Playlist"), titles(playlists));
        assertEquals(0, com.greendao.orm.table.PlayListItem.count(com.greendao.orm.table.PlayListItem.class));
    }
}
