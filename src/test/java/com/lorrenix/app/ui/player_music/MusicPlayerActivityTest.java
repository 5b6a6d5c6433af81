/*
 * Robolectric tests that drive the music player screen the way a user would. songs() writes three
 * temporary mp3 files and registers their lengths with ShadowMediaPlayer, and open() starts the
 * player through MusicPlayerActivity.start from a throwaway activity. Each test then clicks views
 * and advances the main looper's clock to move playback forward. Progress ticks arrive from the
 * engine's own thread, so waitFor polls while idling the looper. The static
 * AudioPlayerManager.instance is shared between tests, so it is shut down and cleared before each
 * one.
 */
package com.lorrenix.app.ui.player_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.greendao.orm.model.ModelFile;
import com.greendao.orm.table.PlayList;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.main.MainActivity;

import dm.audiostreamer.AudioStreamingService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.audio.player.AudioPlayerManager;
import app.playlist.dialog.PlaylistAdapter;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled by songs() in the order one, two, three: index i holds id i + 1 and a length of 10 ×
     * (i + 1) seconds. The same list is passed to start, and a test may replace an entry before
     * calling open.
     */
    private final List<ModelFile> songs = new ArrayList<>();

    /** Three songs the test made, of 10, 20 and 30 s; each test gets its own engine. */
    @Before
    public void songs() throws Exception {
        // The previous test's engine keeps an executor running, so its threads are stopped before
        // the static reference is dropped; otherwise a leftover tick could land in the next test's
        // views.
        if (AudioPlayerManager.instance != null) {
            AudioPlayerManager.instance.executor.shutdownNow();
        }
        AudioPlayerManager.instance = null;
        String[] names = {"one", "two", "three"};
        for (int i = 0; i < names.length; i++) {
            File file = folder.newFile(names[i] + ".mp3");
            // The lengths come out as 10, 20 and 30 s; the rest of the class relies on these
            // numbers for its progress and song-end timings.
            int seconds = 10 * (i + 1);
            // MediaInfo takes the duration in milliseconds (10000, 20000, 30000) and a preparation
            // delay, which is 0 here so preparing finishes at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
            // The ninth argument is the stored duration in seconds, which matches the registered
            // length; songWithoutAStoredDurationPlaysOnBothScreens replaces it with 0.
            songs.add(new ModelFile(i + 1, names[i], file.getPath(), "audio/mpeg", "Album", -1, "", "Artist " + names[i], seconds, 1000, 0));
        }
    }

    /** Opens the music player as the file manager does, on the tapped song. */
    private MusicPlayerActivity open(int tapped) {
        // A bare activity stands in as the caller. start records its intent on that activity's
        // shadow, and the intent is then handed to buildActivity so the player receives exactly
        // the extras start put in.
        Activity fileManager = Robolectric.buildActivity(Activity.class).setup().get();
        MusicPlayerActivity.start(fileManager, songs, songs.get(tapped));
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class,
                shadowOf(fileManager).getNextStartedActivity()).setup().get();
        // Runs the main-thread work that start and setup posted, such as starting playback, before
        // the caller makes its assertions.
        idle();
        return activity;
    }

    /**
     * Runs only the tasks that are already due; it does not move the clock. Tests call idleFor
     * when they need time to pass.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the engine's once-a-second progress tick (a thread of its own) to be shown. */
    private static void waitFor(BooleanSupplier shown) throws InterruptedException {
        // Polls at most 30 times, 100 ms apart, so it gives up after about 3 s without failing;
        // the caller's following assertion reports any mismatch.
        for (int i = 0; i < 30 && !shown.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    private static View row(MusicPlayerActivity activity, int position, int id) {
        // Returns null for a row that is not bound, which would end in a NullPointerException on
        // the next line.
        RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView.findViewById(id);
    }

    @Test
    public void tappedSongPlaysAndTheBarPlaysPausesAndSkips() throws Exception {
        // Tapping the middle song, "two", gives it a song on each side for the next and previous
        // buttons.
        MusicPlayerActivity activity = open(1);
        AudioPlayerManager player = activity.player;
        assertTrue(player.isPlaying());
        assertEquals("two", activity.songNameText.getText().toString());
        assertEquals("Artist two", activity.songAlbumText.getText().toString());
        // The visualizer icon shows only on the playing row: row 1 here, while row 0 is hidden.
        assertEquals(View.VISIBLE, row(activity, 1, R.id.imageVisualizer).getVisibility());
        assertEquals(View.GONE, row(activity, 0, R.id.imageVisualizer).getVisibility());
        assertEquals(AudioStreamingService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // Advancing 10 s into the 20 s song should show 10 / 20 = 50 on the bar. The tick comes
        // from another thread, so the value is awaited before it is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> activity.progressBar.lineProgress == 50);
        assertEquals(50, activity.progressBar.lineProgress);

        activity.nextButton.performClick();
        idle();
        assertEquals("three", activity.songNameText.getText().toString());
        // From "three", two presses step back through "two" to "one".
        activity.prevButton.performClick();
        activity.prevButton.performClick();
        idle();
        assertEquals("one", activity.songNameText.getText().toString());
        assertTrue(player.isPlaying());

        activity.playPauseView.performClick();
        idle();
        assertFalse(player.isPlaying());
        // The paused song's stored play state becomes 2.
        assertEquals(2, songs.get(0).getPlayState());
        activity.playPauseView.performClick();
        idle();
        assertTrue(player.isPlaying());

        // at its end the song gives way to the next one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        idle();
        assertEquals("two", activity.songNameText.getText().toString());
        assertTrue(player.isPlaying());
    }

    @Test
    public void fullPlayerShowsTheTimesAndSeeks() throws Exception {
        MusicPlayerActivity activity = open(1);
        // The small bar opens the full player; its intent is read off the list screen's shadow.
        activity.tinyPlayerLayout.performClick();
        idle();
        MusicFullPlayerActivity full = Robolectric.buildActivity(MusicFullPlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("two", full.textMusicTitle.getText().toString());
        // Song two is 20 s long, so the label reads "00:20" and the seek bar's maximum is 20000
        // ms.
        assertEquals("00:20", full.textTotalTime.getText().toString());
        assertEquals(20000, full.progressControl.getMax());

        // setProgress is wrapped in the touch-start and touch-stop callbacks, as a drag would be.
        full.progressControl.onStartTrackingTouch(full.progressControl);
        full.progressControl.setProgress(15000);
        full.progressControl.onStopTrackingTouch(full.progressControl);
        idle();
        waitFor(() -> full.textCurrentTime.getText().toString().equals("00:15"));
        assertEquals("00:15", full.textCurrentTime.getText().toString());

        // From 15 s into the 20 s song, 5 s more reaches its end and the next song, "three" (30
        // s), takes over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idle();
        assertEquals("three", full.textMusicTitle.getText().toString());
        assertEquals("00:30", full.textTotalTime.getText().toString());

        // the last song ends: nothing plays and the screen says so; play starts it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        idle();
        assertFalse(activity.player.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_STOPPED, activity.player.playerState);
        // The play/pause button is expected to show the framework's play icon once nothing is
        // playing.
        assertEquals(android.R.drawable.ic_media_play, shadowOf(activity.playPauseView.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row(activity, 2, R.id.imageVisualizer).getVisibility());
        activity.playPauseView.performClick();
        idle();
        assertTrue(activity.player.isPlaying());
        assertEquals(View.VISIBLE, row(activity, 2, R.id.imageVisualizer).getVisibility());
    }

    @Test
    public void songWithoutAStoredDurationPlaysOnBothScreens() throws Exception {
        // Same file and fields as before, but with a stored duration of 0. The full screen still
        // counts time while the small bar's progress stays at 0.
        songs.set(0, new ModelFile(1, "one", songs.get(0).getPath(), "audio/mpeg", "Album", -1, "", "Artist one", 0, 1000, 0));
        MusicPlayerActivity activity = open(0);
        activity.tinyPlayerLayout.performClick();
        idle();
        MusicFullPlayerActivity full = Robolectric.buildActivity(MusicFullPlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> full.textCurrentTime.getText().toString().equals("00:03"));
        assertEquals("00:03", full.textCurrentTime.getText().toString());
        assertEquals(0, activity.progressBar.lineProgress);
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void rowMenuAddsToPlaylistsShowsLocationAndDeletes() throws Exception {
        PlayList older = new PlayList("Older");
        // The time is set to 1 so that the playlist added next ranks as the latest.
        older.time = 1;
        older.save();
        PlayList.addItem("Latest");
        MusicPlayerActivity activity = open(0);
        PlayList latest = PlayList.getLatest();

        ListView menu = rowMenu(activity, 0);
        // The first menu entry is labelled for the latest playlist; choosing it raises that
        // playlist's child count from 0 to 1.
        assertEquals("Add to latest playlist", menu.getAdapter().getItem(0).toString());
        menu.performItemClick(null, 0, 0);
        idle();
        assertEquals(1, PlayList.findById(PlayList.class, latest.getId()).getChildCount());

        // Entry 1 opens a dialog that lists every playlist to pick from.
        rowMenu(activity, 1).performItemClick(null, 1, 1);
        idle();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView playlists = picker.getRecyclerView();
        // The dialog's list is measured and laid out by hand so that its rows get view holders to
        // click.
        playlists.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        playlists.layout(0, 0, 480, 800);
        List<?> rows = ((PlaylistAdapter) playlists.getAdapter()).items;
        // The row is found by name so the test does not depend on the adapter's order. A missing
        // "Older" would end in an IndexOutOfBoundsException from get.
        int olderRow = 0;
        while (!((PlayList) rows.get(olderRow)).getName().equals("Older")) {
            olderRow++;
        }
        playlists.findViewHolderForAdapterPosition(olderRow).itemView.performClick();
        idle();
        assertEquals(1, PlayList.find(PlayList.class, "name=?", "Older").get(0).getChildCount());
        // the playlist used last is now the latest
        assertEquals("Older", PlayList.getLatest().getName());

        // Entry 2 shows the song's path; the negative button is expected to copy that path to the
        // clipboard.
        rowMenu(activity, 2).performItemClick(null, 2, 2);
        idle();
        MaterialDialog location = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(songs.get(2).getPath(), location.getContentView().getText().toString());
        location.getActionButton(DialogAction.NEGATIVE).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(songs.get(2).getPath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Entry 3 asks for confirmation. The positive button deletes the file and takes the list
        // from 3 rows to 2.
        rowMenu(activity, 2).performItemClick(null, 3, 3);
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(new File(songs.get(2).getPath()).exists());
        assertEquals(2, activity.adapter.getItemCount());
    }

    /** Taps a row's menu button; the popup's list of entries. */
    private static ListView rowMenu(MusicPlayerActivity activity, int position) {
        // The popup's content is a ListView, and positions 0 to 3 are the entries that the
        // row-menu test clicks.
        row(activity, position, R.id.imageMenu).performClick();
        idle();
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void notificationServiceShowsTheSongPausesOnACallAndOpensThePlayer() throws Exception {
        // The phone-state permission is granted so that the call check below can take effect;
        // storage access is granted alongside it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MusicPlayerActivity activity = open(0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is not run automatically, so it is built from the recorded start intent and
        // taken through create and startCommand (flags 0, start id 1).
        AudioStreamingService service = Robolectric.buildService(AudioStreamingService.class, started).create().startCommand(0, 1).get();
        // Half a second lets the service post its foreground notification before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("one", notification.extras.getString(Notification.EXTRA_TITLE));

        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call should pause playback.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
        idle();
        assertFalse(activity.player.isPlaying());

        // The notification's pending intent is replayed into MainActivity, which is expected to
        // pass it on to the full player.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicFullPlayerActivity.class.getName(), opened.getComponent().getClassName());
    }
}
