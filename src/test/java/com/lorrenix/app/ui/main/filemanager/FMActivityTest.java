package com.lorrenix.app.ui.main.filemanager;

import static app.download.DownloadManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import java.util.concurrent.TimeUnit;

import app.browser.media.MediaSniffer;
import app.settings.AppSettings;
import app.ui.filemanager.views.FileManagerFragment;
import com.greendao.orm.table.PlayList;
import com.lorrenix.app.MyApp;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.player.PlayerActivity;
import download.storage.FileNames;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** J24: the file manager's tabs over a media store the test fills, and their file actions. */
@RunWith(RobolectricTestRunner.class)
public class FMActivityTest {

    private final MockWebServer server = new MockWebServer();
    private final File dir = new File(FileNames.getDownloadDirectory());
    private File alpha;

    @Before
    public void setUp() throws Exception {
        TestMediaStore store = TestMediaStore.install();
        alpha = store.add(new File(dir, "alpha.mp4"), "video/mp4", 1000, 2048);
        store.add(new File(dir, "beta.mp3"), "audio/mpeg", 3000, 1024);
        store.add(new File(dir, "gamma.pdf"), "application/pdf", 2000, 512);
        store.add(new File(Environment.getExternalStorageDirectory(), "Movies/other.mp4"), "video/mp4", 4000, 100);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        AppSettings.instance = null;
    }

    static FMActivity open(int tab) {
        return Robolectric.buildActivity(FMActivity.class, new Intent().putExtra("key_position", tab)).setup().get();
    }

    /** The rows of a list as laid out on the screen. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) titles.add(((TextView) row.findViewById(R.id.textTitle)).getText().toString());
        return titles;
    }

    /** Taps the item of the open popup menu. */
    static void pick(int itemId) {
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

    private static String status(RecyclerView downloads, int row) {
        return ((TextView) rows(downloads).get(row).findViewById(R.id.textStatus)).getText().toString();
    }

    @Test
    public void downloadsTabActsOnTheDownloadsAndOpensFiles() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/bad.mp4") ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody(new Buffer().write(new byte[100_000])).throttleBody(1024, 1, TimeUnit.SECONDS);
            }
        });
        server.start();
        // no automatic retries: setting 0
        AppSettings.getInstance().preferences.edit().putString("pref_download_retry_limit", "0").commit();
        MyApp.applySettings();
        MediaSniffer.enqueueDownload(server.url("/d.mp4").toString(), "running", "mp4", true);
        FMActivity activity = open(0);
        RecyclerView downloads = activity.findViewById(R.id.recyclerView);
        RecyclerView files = activity.findViewById(R.id.recyclerView2);
        waitFor(() -> files.getAdapter().getItemCount() == 3 && downloads.getAdapter().getItemCount() == 1, 5000);
        assertEquals(List.of("beta", "gamma", "alpha"), titles(files));
        waitFor(() -> status(downloads, 0).equals("Downloading"), 5000);
        assertEquals("running.mp4", ((TextView) rows(downloads).get(0).findViewById(R.id.textTitle)).getText().toString());

        rows(downloads).get(0).findViewById(R.id.buttonAction).performClick();
        waitFor(() -> status(downloads, 0).equals("Paused"), 5000);
        rows(downloads).get(0).findViewById(R.id.buttonAction).performClick();
        waitFor(() -> status(downloads, 0).equals("Downloading"), 5000);

        MediaSniffer.enqueueDownload(server.url("/bad.mp4").toString(), "broken", "mp4", true);
        waitFor(() -> downloads.getAdapter().getItemCount() == 2 && status(downloads, 1).equals("Error"), 5000);
        int requests = server.getRequestCount();
        rows(downloads).get(1).findViewById(R.id.buttonAction).performClick();
        waitFor(() -> server.getRequestCount() == requests + 1 && status(downloads, 1).equals("Error"), 5000);

        rows(downloads).get(0).performLongClick();
        press(DialogAction.POSITIVE);
        waitFor(() -> downloads.getAdapter().getItemCount() == 1, 5000);
        assertFalse(new File(dir, "running.mp4").exists());

        rows(files).get(2).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(alpha.getPath(), PlayerActivity.selectedFile.getPath());
        rows(files).get(1).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("application/pdf", view.getType());
    }

    /** The file manager as the main screen's tab hosts it. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme_WhiteActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.containerFrame);
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(R.id.containerFrame, new FileManagerFragment(), "1").commitNow();
        }
    }

    @Test
    public void mainScreenTabShowsTheSameFileManager() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FileManagerFragment manager = (FileManagerFragment) host.getSupportFragmentManager().findFragmentByTag("1");
        manager.onIndexChanged(0);
        RecyclerView files = host.findViewById(R.id.recyclerView2);
        waitFor(() -> files.getAdapter().getItemCount() == 3, 5000);
        host.findViewById(R.id.buttonActionSort).performClick();
        pick(R.id.menu_name_asc);
        waitFor(() -> titles(files).equals(List.of("alpha", "beta", "gamma")), 5000);
        ((TabLayout) host.findViewById(R.id.tabLayout)).getTabAt(3).select();
        assertEquals("Playlist", manager.titleView.getText().toString());
        assertEquals(View.VISIBLE, manager.addButton.getVisibility());
    }

    @Test
    public void videoAndMusicTabsListTheMediaStoreAndSort() throws Exception {
        FMActivity activity = open(0);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(2).select();
        RecyclerView videos = FMActivity.pagerAdapter.fragments.get(2).getView().findViewById(R.id.recyclerView);
        waitFor(() -> videos.getAdapter().getItemCount() == 2, 5000);
        assertEquals(List.of("other", "alpha"), titles(videos));
        activity.findViewById(R.id.buttonActionSort).performClick();
        pick(R.id.menu_name_asc);
        waitFor(() -> titles(videos).get(0).equals("alpha"), 5000);

        tabs.getTabAt(1).select();
        RecyclerView music = FMActivity.pagerAdapter.fragments.get(1).getView().findViewById(R.id.recyclerView);
        waitFor(() -> music.getAdapter().getItemCount() == 1, 5000);
        assertEquals(List.of("beta"), titles(music));
        assertEquals("Music", ((TextView) activity.findViewById(R.id.textTitle)).getText().toString());
    }

    @Test
    public void fileMenuCopiesTheLocationAddsToThePlaylistAndDeletes() throws Exception {
        FMActivity activity = open(0);
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        RecyclerView videos = FMActivity.pagerAdapter.fragments.get(2).getView().findViewById(R.id.recyclerView);
        waitFor(() -> videos.getAdapter().getItemCount() == 2, 5000);

        rows(videos).get(1).findViewById(R.id.imageMenu).performClick();
        pick(R.id.menu_location);
        press(DialogAction.NEGATIVE);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(alpha.getPath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        rows(videos).get(1).findViewById(R.id.imageMenu).performClick();
        pick(R.id.menu_add_latest);
        assertEquals(1, PlayList.getLatest().getChildCount());
        assertEquals(alpha.getPath(), PlayList.getLatest().getChildList(null).get(0).getPath());

        rows(videos).get(1).findViewById(R.id.imageMenu).performClick();
        pick(R.id.menu_delete);
        press(DialogAction.POSITIVE);
        assertFalse(alpha.exists());
        assertEquals(0, PlayList.getLatest().getChildCount());
    }
}
