/*
 * Drives the main screen under Robolectric: each test sets the feed fixture with a JSON string
 * through FeedRun.reset, reaches MainActivity with FeedRun.startToMain, then clicks tabs, dialog
 * buttons and More-tab rows and checks what was started or shown. The update test shows that the
 * JSON's version, packageName and updateMessage fields decide whether the update dialog appears.
 * The dialog helper finds a showing MaterialDialog by title, and next pops the activity's queue of
 * started intents, so assertions must consume intents in the order the clicks produced them. After
 * a bottom-tab change, FeedRun.idle has to run before fragment visibility is read.
 */
package com.lorrenix.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrenix.app.R;
import com.lorrenix.app.clipmonitor.ClipMonitorService;
import com.lorrenix.app.ui.bookmark.BookmarkActivity;
import com.lorrenix.app.ui.browser.BrowserActivity;
import com.lorrenix.app.ui.history.HistoryActivity;
import com.lorrenix.app.ui.main.filemanager.FMActivity;
import com.lorrenix.app.ui.main.settings.SettingsActivity;
import com.lorrenix.app.ui.main.settings.SimpleWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;

import app.cache.CacheManager;
import app.settings.dialog.MoreFragment;
import app.ui.feed.HomeFragment;

/** The main screen's tabs and dialogs, and the More tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from an empty JSON object, so no update fields are set unless the test
        // calls reset again with its own.
        FeedRun.reset("{}");
    }

    /**
     * Scans every dialog Robolectric has recorded and returns the first that is still showing and
     * whose title text matches exactly. Any showing dialog is cast to MaterialDialog before its
     * title is read. It returns null when nothing matches, which is how tests assert that a dialog
     * did not appear.
     */
    private static MaterialDialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && title.equals(((MaterialDialog) d).getTitleView().getText().toString())) {
                return (MaterialDialog) d;
            }
        }
        return null;
    }

    private static Intent next(Activity activity) {
        // Each call removes one intent from the shadow's queue, so a second call after one click
        // sees nothing new from that click.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bottomTabsSwapTheFragmentsThatStayAttached() {
        MainActivity main = FeedRun.startToMain();
        assertTrue(main.homeFragment.isVisible());
        // Goes to tab 2 and back to 0: visibility follows the selected index, while all three
        // fragments stay added, so tabs hide and show fragments instead of replacing them.
        for (int tab : new int[] {2, 0}) {
            main.bottomNav.bottomNav.setCurrentItem(tab);
            FeedRun.idle();
            assertEquals(tab == 0, main.homeFragment.isVisible());
            assertEquals(tab == 2, main.settingsFragment.isVisible());
            assertTrue(main.homeFragment.isAdded() && main.downloadFragment.isAdded() && main.settingsFragment.isAdded());
        }
    }

    @Test
    public void saveTabStopsAtTheHiddenGroupIdWhenItsDownloadPageIsCreated() {
        MainActivity main = FeedRun.startToMain();
        main.bottomNav.bottomNav.setCurrentItem(1);
        // Tab 1 creates the download page while the looper runs, so the expected LinkageError
        // surfaces from FeedRun.idle rather than from setCurrentItem. The check accepts the class
        // name either in the message or in a frame of the cause's stack.
        LinkageError stop = assertThrows(LinkageError.class, FeedRun::idle);
        // ExceptionInInitializerError from its static block the first time, NoClassDefFoundError naming it after
        assertTrue(String.valueOf(stop.getMessage()).contains("app.download.DecodedStrings")
                || Arrays.stream(stop.getCause().getStackTrace()).anyMatch(f -> f.getClassName().equals("app.download.DecodedStrings")));
    }

    @Test
    public void updateDialogShowsForANewerVersionOrAnotherPackage() throws Exception {
        // A version field above the app's own makes the dialog show the given message, and its
        // positive button opens the store page of the app's package.
        FeedRun.reset("{\"version\":103,\"updateMessage\":\"Version 1.0.3 is out\"}");
        MainActivity main = FeedRun.startToMain();
        MaterialDialog update = dialog("Update LorreNix");
        assertEquals("Version 1.0.3 is out", update.getContentView().getText().toString());
        update.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("market://details?id=com.lorrenix.app", next(main).getDataString());

        // With no version but a different packageName, the dialog still shows, and the store link
        // uses that package instead.
        FeedRun.reset("{\"packageName\":\"com.lorrenix.pro\",\"updateMessage\":\"Moved\"}");
        main = FeedRun.startToMain();
        dialog("Update LorreNix").getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("market://details?id=com.lorrenix.pro", next(main).getDataString());

        // A message alone, with neither a newer version nor another package, shows no dialog.
        FeedRun.reset("{\"updateMessage\":\"Same version\"}");
        FeedRun.startToMain();
        assertNull(dialog("Update LorreNix"));
    }

    @Test
    public void overlayDialogOpensThePermissionAndCanBeTurnedOff() {
        MainActivity main = FeedRun.startToMain();
        String title = main.getString(R.string.overlay_permission);
        // The positive button asks for the overlay permission with startActivityForResult, so the
        // request is read from the for-result queue and answered with receiveResult.
        dialog(title).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", request.intent.getAction());
        // Granting the permission before the result arrives makes the activity start
        // ClipMonitorService on the application context.
        ShadowSettings.setCanDrawOverlays(true);
        Shadows.shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(ClipMonitorService.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Revoked again so the next start finds the permission missing and asks once more.
        ShadowSettings.setCanDrawOverlays(false);

        main = FeedRun.startToMain();
        MaterialDialog ask = dialog(title);
        // The checked prompt box together with the negative button is remembered, so the following
        // start shows no overlay dialog.
        ask.setPromptCheckBoxChecked(true);
        ask.getActionButton(DialogAction.NEGATIVE).performClick();
        FeedRun.startToMain();
        assertNull(dialog(title));
    }

    @Test
    public void voiceSearchResultOpensTheBrowserWithTheQuery() {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "Recognizer";
        // Gives the package manager an activity for the speech intent, so the voice button has a
        // recognizer to start.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        MainActivity main = FeedRun.startToMain();
        HomeFragment home = (HomeFragment) main.homeFragment;
        home.voiceButton.performClick();
        ShadowActivity.IntentForResult speech = Shadows.shadowOf(main).getNextStartedActivityForResult();
        // The browser is opened from the result delivered under this request code. Of the two
        // recognized phrases, only the first reaches the query extra.
        assertEquals(18, speech.requestCode);
        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("funny cats", "funny hats")));
        Shadows.shadowOf(main).receiveResult(speech.intent, Activity.RESULT_OK, said);
        Intent browser = next(main);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("funny cats", browser.getStringExtra("query"));
    }

    @Test
    public void moreTabRowsAndShortcutsOpenTheirScreens() {
        MainActivity main = FeedRun.startToMain();
        main.bottomNav.bottomNav.setCurrentItem(2);
        FeedRun.idle();
        MoreFragment more = (MoreFragment) main.settingsFragment;
        // Rows are checked by position: 0 settings, 1 store page, 2 share, 3 a web page, 4
        // feedback.
        more.settingsList.getChildAt(0).performClick();
        assertEquals(SettingsActivity.class.getName(), next(main).getComponent().getClassName());
        more.settingsList.getChildAt(1).performClick();
        assertEquals("market://details?id=com.lorrenix.app", next(main).getDataString());
        more.settingsList.getChildAt(2).performClick();
        // Share and feedback go through a chooser, so the real intent is the one wrapped in
        // EXTRA_INTENT.
        Intent share = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.example.videoapp"));
        more.settingsList.getChildAt(3).performClick();
        assertEquals(SimpleWebActivity.class.getName(), next(main).getComponent().getClassName());
        more.settingsList.getChildAt(4).performClick();
        MaterialDialog feedback = dialog(main.getString(R.string.feedback));
        // The typed feedback ends the e-mail body sent to the first address in EXTRA_EMAIL.
        feedback.getInputEditText().setText("Works well");
        feedback.getActionButton(DialogAction.POSITIVE).performClick();
        Intent email = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("Works well"));

        // The three shortcut layouts above the list each open their own screen.
        more.historyLayout.performClick();
        assertEquals(HistoryActivity.class.getName(), next(main).getComponent().getClassName());
        more.playlistsLayout.performClick();
        assertEquals(FMActivity.class.getName(), next(main).getComponent().getClassName());
        more.watchLaterLayout.performClick();
        assertEquals(BookmarkActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void darkThemeSwitchIsKeptAndTheScreenComesBackOnTheMoreTab() {
        MainActivity main = FeedRun.startToMain();
        main.bottomNav.bottomNav.setCurrentItem(2);
        FeedRun.idle();
        MoreFragment more = (MoreFragment) main.settingsFragment;
        assertFalse(more.themeSwitch.isChecked());
        // Toggling the switch stores dark theme in CacheManager and recreates the activity.
        // MainActivity.instance then points at the new instance, which comes back with the More
        // tab visible and the switch checked from the stored value.
        more.themeSwitch.performClick();
        FeedRun.idle();
        assertTrue(CacheManager.isDarkTheme());
        MainActivity recreated = MainActivity.instance;
        assertTrue(recreated != main);
        assertTrue(recreated.settingsFragment.isVisible());
        assertTrue(((MoreFragment) recreated.settingsFragment).themeSwitch.isChecked());
    }
}
