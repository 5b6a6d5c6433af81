/*
 * Runs PlayerActivity under a MediaPlayer shadow that reports four fixed tracks. The tests check
 * which file plays next under each repeat mode, how the queue is reordered, that the mode is kept,
 * that the video floats while scrolled off, and the track dialog. Each video is an empty temporary
 * file registered with ShadowMediaPlayer under a known duration. open() starts the player the way
 * the file manager does. playToEnd() advances the main looper past the time left, so the
 * completion handling picks the next file. The music engine's singleton is shut down and cleared
 * before each test.
 */
package com.lorrenix.app.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.audio.player.AudioPlayerManager;
import app.settings.AppSettings;
import tcking.github.com.giraffeplayer2.GiraffePlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerActivityTest.TrackedMediaPlayer.class)
public class PlayerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The music engine, which this screen stops, is made afresh for each test's application. */
    @Before
    public void freshEngine() {
        if (AudioPlayerManager.instance != null) {
            // shutdownNow stops the earlier engine's tasks so they cannot run during this test.
            AudioPlayerManager.instance.executor.shutdownNow();
        }
        AudioPlayerManager.instance = null;
    }

    /** The platform player's shadow, also giving the tracks of the media the test made. */
    @Implements(MediaPlayer.class)
    public static class TrackedMediaPlayer extends ShadowMediaPlayer {
        /**
         * TYPES and LANGUAGES are indexed together and must have the same length. The tracks are 0
         * video "und", 1 audio "eng", 2 audio "fra" and 3 timed text "eng".
         */
        static final int[] TYPES = {MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO,
                MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO,
                MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT};
        static final String[] LANGUAGES = {"und", "eng", "fra", "eng"};
        /**
         * This maps a track type to the chosen track index, and it belongs to one player's shadow.
         */
        final Map<Integer, Integer> selected = new HashMap<>();

        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() {
            MediaPlayer.TrackInfo[] tracks = new MediaPlayer.TrackInfo[TYPES.length];
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = new MediaFormat();
                format.setString(MediaFormat.KEY_LANGUAGE, LANGUAGES[i]);
                // TrackInfo is built through reflection from a type and a format that carries the
                // language.
                tracks[i] = ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                        ClassParameter.from(int.class, TYPES[i]), ClassParameter.from(MediaFormat.class, format));
            }
            return tracks;
        }

        @Implementation
        protected int getSelectedTrack(int type) {
            Integer track = selected.get(type);
            // With nothing chosen, audio reports track 1, the English one, and every other type
            // reports -1. After selectTrack(2), audio reports 2.
            return track != null ? track : type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO ? 1 : -1;
        }

        @Implementation
        protected void selectTrack(int track) {
            // The index picks its type from TYPES, so selectTrack(2) records track 2 as the audio
            // track.
            selected.put(TYPES[track], track);
        }
    }

    private ModelFile video(String name, int seconds) throws Exception {
        File file = folder.newFile(name + ".mp4");
        // The data source is keyed by the file's path URI, and the duration is seconds times 1000
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        // The model id comes from the name's hash, and the duration is the same number of seconds.
        return new ModelFile(name.hashCode(), name, file.getPath(), "video/mp4", "", -1, "", "", seconds, 1000, 0);
    }

    /** Opens the player as the file manager does: the tapped file and the list of videos. */
    private PlayerActivity open(List<ModelFile> files, ModelFile tapped) {
        // A plain activity launches the player so that the started intent can be captured.
        Activity fileManager = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerActivity.start(fileManager, files, tapped);
        Intent started = shadowOf(fileManager).getNextStartedActivity();
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        // Idling lets the player prepare and start the tapped file.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String queue(PlayerActivity activity) {
        StringBuilder out = new StringBuilder();
        // The adapter's order, joined by name, gives strings such as "bac".
        for (ModelFile file : activity.adapter.items) {
            out.append(file.getName());
        }
        return out.toString();
    }

    /** The name of the file playing, or "-" when nothing plays. */
    private static String playing(PlayerActivity activity) {
        GiraffePlayer player = activity.videoView.getPlayer();
        // The shown name is the file name with ".mp4" removed, taken from the player's URI.
        return player.isPlaying() ? new File(player.getVideoInfo().getUri().getPath()).getName().replace(".mp4", "") : "-";
    }

    /** Lets the playing file run to its end, and what follows start. */
    private static String playToEnd(PlayerActivity activity) {
        GiraffePlayer player = activity.videoView.getPlayer();
        // The looper idles for the time left plus 10 ms. For "a", 2 s long and at position 0, that
        // is 2010 ms, which is enough for completion to fire and the next file to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(player.getDuration() - player.getCurrentPosition() + 10));
        return playing(activity);
    }

    private static void chooseMode(PlayerActivity activity, int menuId) {
        // This runs the menu item as if it had been tapped.
        activity.optionsMenu.performIdentifierAction(menuId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappedFilePlaysFirstAndTheQueueFollowsTheChosenMode() throws Exception {
        List<ModelFile> files = new ArrayList<>();
        files.add(video("a", 2));
        files.add(video("b", 3));
        files.add(video("c", 4));
        PlayerActivity activity = open(files, files.get(1));
        assertEquals("b", playing(activity));
        // The tapped file comes first, and the rest follow in list order.
        assertEquals("bac", queue(activity));

        chooseMode(activity, R.id.menu_play_all);
        assertEquals(1, AppSettings.getInstance().preferences.getInt("pref_play_repeat_mode", 0));
        // Under play all, when b ends, a plays and b moves to the end: "acb". Then c plays. The
        // next file would be b, the tapped one, so playback stops and the queue reads "bac" again.
        assertEquals("a", playToEnd(activity));
        assertEquals("acb", queue(activity));
        assertEquals("c", playToEnd(activity));
        // the queue came round to the file tapped: play all stops there
        assertEquals("-", playToEnd(activity));
        assertEquals("bac", queue(activity));

        // a tapped row plays, and the file that was on top goes to the end of the queue
        activity.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c", playing(activity));
        // From "bac", tapping c puts it on top and moves b to the end, giving "cab".
        assertEquals("cab", queue(activity));

        // the mode is kept: a new player screen starts with it checked
        PlayerActivity again = open(files, files.get(0));
        // The mode is read from the stored preference when the screen starts.
        assertEquals(1, again.repeatMode);
        assertTrue(again.optionsMenu.findItem(R.id.menu_play_all).isChecked());
    }

    @Test
    public void eachRepeatModePicksItsNextFile() throws Exception {
        List<ModelFile> files = new ArrayList<>();
        files.add(video("a", 2));
        files.add(video("b", 3));
        files.add(video("c", 4));
        PlayerActivity activity = open(files, files.get(0));

        chooseMode(activity, R.id.menu_repeat_all);
        // Repeat all goes from a to b, b to c, and c back to a, and the queue ends in its original
        // order.
        assertEquals("b", playToEnd(activity));
        assertEquals("c", playToEnd(activity));
        assertEquals("a", playToEnd(activity));
        assertEquals("abc", queue(activity));

        chooseMode(activity, R.id.menu_repeat_1);
        // Repeat one replays the same file.
        assertEquals("a", playToEnd(activity));

        chooseMode(activity, R.id.menu_shuffle);
        // Shuffle may pick any of the three files, including the one that just played.
        assertTrue("abc".contains(playToEnd(activity)));

        chooseMode(activity, R.id.menu_play_1);
        // Play one stops after the current file and stores mode 0.
        assertEquals("-", playToEnd(activity));
        assertEquals(0, AppSettings.getInstance().preferences.getInt("pref_play_repeat_mode", -1));
    }

    @Test
    public void scrollingTheVideoOffScreenFloatsItAndBackRestoresIt() throws Exception {
        List<ModelFile> files = new ArrayList<>();
        // Eight rows make the page long enough to scroll the video off screen.
        for (int i = 0; i < 8; i++) {
            files.add(video("v" + i, 60));
        }
        PlayerActivity activity = open(files, files.get(0));
        GiraffePlayer player = activity.videoView.getPlayer();
        assertEquals(0, player.getDisplayModel());
        // Scrolling in 40 px steps up to 400, then idling, switches the display model from 0 to 2.
        // Scrolling back to 0 restores it.
        for (int y = 40; y <= 400; y += 40) {
            activity.scrollView.scrollTo(0, y);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, player.getDisplayModel());
        for (int y = 360; y >= 0; y -= 40) {
            activity.scrollView.scrollTo(0, y);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.getDisplayModel());
    }

    @Test
    public void trackButtonListsThePlayersTracksByTypeAndSelectsOne() throws Exception {
        List<ModelFile> files = new ArrayList<>();
        files.add(video("a", 30));
        PlayerActivity activity = open(files, files.get(0));
        ArrayList<View> found = new ArrayList<>();
        // The tracks button is found by its content description.
        activity.videoView.findViewsWithText(found, "Tracks", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("player_track");
        ExpandableListView list = dialog.getView().findViewById(R.id.app_video_track_list);
        // The groups are Video, Audio and Timed text. The English audio row carries the star
        // because the shadow reports track 1 before any choice.
        assertEquals("Video|VIDEO, und|Audio|*AUDIO, eng|AUDIO, fra|Timed text|TIMEDTEXT, eng|", rows(list));

        // Child 4 is the French audio row, after Video, its track, Audio and the English row.
        list.getChildAt(4).performClick();
        assertEquals(2, activity.videoView.getPlayer().getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO));
        assertEquals("Video|VIDEO, und|Audio|AUDIO, eng|*AUDIO, fra|Timed text|TIMEDTEXT, eng|", rows(list));
    }

    /** The list's rows, group titles and tracks, the checked ones marked with a star. */
    private static String rows(ExpandableListView list) {
        // A measure and layout at 480 px wide, up to 2000 px tall, makes the list create its child
        // views. Without it, getChildCount would find no rows to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only checked CheckedTextView rows get a star. Every row, group headers included, is
            // read as a TextView.
            shown.append(row instanceof CheckedTextView && ((CheckedTextView) row).isChecked() ? "*" : "")
                    .append(((TextView) row).getText()).append('|');
        }
        return shown.toString();
    }
}
