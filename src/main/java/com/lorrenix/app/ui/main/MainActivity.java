/*
 * Hosts three bottom tabs as fragments that are each added once and afterwards only shown or
 * hidden, never replaced. Fragment setup waits for storage permission. onCreate calls
 * initFragments directly when the permission is already held; otherwise it requests the permission
 * and passes the result on to StoragePermissionHelper. onCreate may also show an update dialog
 * from the cached DB config and an overlay-permission dialog, and onResume shows the "main"
 * interstitial at most once per activity instance. Activity results either open the browser with a
 * spoken query or start the clipboard monitor once the overlay request returns.
 */
package com.lorrenix.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import app.ads.AdManager;
import app.ads.BannerAd;
import app.ads.InterstitialAdSlot;
import app.ui.base.BaseAdActivity;
import app.ui.fragment.BaseFragment;
import app.cache.CacheManager;
import app.ui.main.events.BottomNavigationManager;
import app.ui.main.events.BottomTabSelectListener;
import app.ui.main.events.OverlayPermissionConfirmCallback;
import app.ui.main.events.OverlayPermissionSaveCallback;
import app.ui.main.events.StoragePermissionHelper;
import app.ui.main.events.PermissionDialogListener;
import app.ui.filemanager.views.FileManagerFragment;
import app.playlist.dialog.DialogHelper;
import app.playlist.dialog.CancelCallbackTwo;
import app.playlist.dialog.ConfirmCallbackTwo;
import app.ui.feed.HomeFragment;
import app.settings.dialog.MoreFragment;
import app.media.util.AppContext;
import app.media.util.OverlayPermission;
import com.lorrenix.app.R;
import com.lorrenix.app.clipmonitor.ClipMonitorService;
import com.lorrenix.app.db.DB_Config;
import com.lorrenix.app.ui.browser.BrowserActivity;
import com.lorrenix.app.ui.player_music.MusicFullPlayerActivity;

import java.util.ArrayList;

import permissions.dispatcher.PermissionUtils;

public class MainActivity extends BaseAdActivity implements BottomNavigationManager.OnBottomListener {

    public static MainActivity instance;
    /**
     * When this is true at fragment setup, the screen opens on tab index 2 instead of tab 0.
     * initFragments then clears it, so it affects one setup only.
     */
    public static boolean startOnSecondTab = false;

    public BottomNavigationManager bottomNav;

    public FragmentManager fragmentManager;

    public BaseFragment homeFragment;
    public BaseFragment downloadFragment;
    public BaseFragment settingsFragment;
    /**
     * Tracks which of the three fragments is visible. The tab handler compares against it to skip
     * work when the tab already shown is selected again.
     */
    public BaseFragment currentFragment;

    /**
     * Set once an interstitial has been shown, so later onResume calls do not show another one.
     */
    public boolean adShown = false;
    public InterstitialAdSlot mainAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNav = new BottomNavigationManager(this);
        bottomNav.bottomListener = this;
        bottomNav.bottomNav = (AHBottomNavigation) bottomNav.activity.findViewById(R.id.bottomNavigation);
        AHBottomNavigationItem homeItem = new AHBottomNavigationItem(R.string.string_home, R.drawable.ic_bottom_play, R.color.colorGray);
        AHBottomNavigationItem saveItem = new AHBottomNavigationItem(R.string.string_save, R.drawable.ic_bottom_save, R.color.colorGray);
        AHBottomNavigationItem settingsItem = new AHBottomNavigationItem(R.string.string_settings, R.drawable.ic_bottom_settings, R.color.colorGray);
        // Items are added in home, save, settings order, which fixes the indices 0, 1 and 2 used
        // in onBottomTabSelected and initFragments.
        bottomNav.bottomNav.addItem(homeItem);
        bottomNav.bottomNav.addItem(saveItem);
        bottomNav.bottomNav.addItem(settingsItem);
        bottomNav.bottomNav.setDefaultBackgroundColor(AppContext.resolveThemeColor(bottomNav.activity, R.attr.toolbarColor));
        bottomNav.bottomNav.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNav.bottomNav.setAccentColor(bottomNav.activity.getResources().getColor(R.color.colorYellow));
        bottomNav.bottomNav.setInactiveColor(bottomNav.activity.getResources().getColor(R.color.colorGray));
        bottomNav.bottomNav.setForceTint(true);
        bottomNav.bottomNav.setOnTabSelectedListener(new BottomTabSelectListener(bottomNav));

        // Without storage permission the fragment fields stay null here. The request uses code 0,
        // and onRequestPermissionsResult passes its result on to StoragePermissionHelper.
        if(PermissionUtils.hasSelfPermissions(this, StoragePermissionHelper.storagePermissions)) {
            initFragments();
        }
        else {
            ActivityCompat.requestPermissions(this, StoragePermissionHelper.storagePermissions, 0);
        }

        instance = this;
        DB_Config dbConfig = CacheManager.getDbConfig();

        // The update dialog is skipped only when both checks hold: the config version is 102 or
        // lower and the package name matches. For example, version 100 with a matching package
        // skips it, while version 103 shows it whenever an update message is present.
        boolean isMine = (dbConfig.getVersion() <= 102 && TextUtils.equals(dbConfig.getPackageName(),"com.lorrenix.app"));

        // Show update message dialog if configuration set
        if((!isMine) && !TextUtils.isEmpty(dbConfig.getUpdateMessage())) {
            DialogHelper popup = new DialogHelper(activity);
            String title = "Update " + AppContext.getAppContext().getResources().getString(R.string.app_name);
            String updateMessage = dbConfig.getUpdateMessage();
            // One listener object serves both buttons, and the confirm and cancel callbacks each
            // wrap it together with the popup holder.
            PermissionDialogListener updateListener = new PermissionDialogListener(this, dbConfig);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(popup.context);
            builder.title(title);
            builder.content(updateMessage);
            builder.positiveText("OK");
            builder.onNegative(new CancelCallbackTwo(popup, updateListener));
            builder.onPositive(new ConfirmCallbackTwo(popup, updateListener));
            popup.dialog = builder.build();
            popup.dialog.show();
        }

        // Check Overlay permission
        if((!OverlayPermission.hasOverlayPermission()) && (!CacheManager.getPrefs().getBoolean("overlay_permission_no_show_again")))
        {
            MaterialDialog.Builder mat = new MaterialDialog.Builder(activity);
            mat.title(R.string.overlay_permission);
            mat.content(R.string.overlay_permission_desc);
            mat.checkBoxPrompt(getString(R.string.dont_show_again), false, null);

            mat.positiveText(R.string.open_permission);
            mat.onPositive(new OverlayPermissionSaveCallback(this));

            mat.negativeText(R.string.dismiss);
            mat.onNegative(new OverlayPermissionConfirmCallback(this));
            mat.show();
        }

        // Handles the launch intent as well, not just the intents that arrive later through
        // onNewIntent.
        openPlayerIfAsked(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openPlayerIfAsked(intent);
    }

    /** A tap on the music notification ("openplayer") brings up the full music player. */
    public void openPlayerIfAsked(Intent intent) {
        // Calling equals on the literal keeps a null action from throwing.
        if ("openplayer".equals(intent.getAction())) {
            MusicFullPlayerActivity.start(activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!adShown)
        {
            // The slot is looked up lazily and then cached. If it is missing, disabled or not
            // ready, adShown stays false and the next onResume tries again.
            if(mainAd == null)
                mainAd = AdManager.interstitialAds.get("main");
            if(mainAd != null && mainAd.isEnabled() && mainAd.isReady())
            {
                mainAd.showIfReady();
                adShown = true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 18 carries speech recognizer output, and the first recognized phrase
        // becomes the browser query. When there is no data or the result list is empty, the
        // browser still opens, with a null query.
        if (requestCode == 18) {
            String query = null;
            if(data != null)
            {
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if(results != null && results.size() > 0)
                {
                    query = results.get(0);
                }
            }
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("query",query);
            startActivity(intent);
            // Show ad after go to browser
            InterstitialAdSlot browserAd = AdManager.interstitialAds.get("general");
            if(browserAd != null)
                browserAd.showIfReady();
        }
        else if(requestCode == OverlayPermission.overlayRequestCode)
        {
            // Runs whenever this request code comes back, whatever the result code is.
            ClipMonitorService.start(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onBottomTabSelected(int index) {

        // Each case does nothing when its fragment is already current. Otherwise it hides all
        // three fragments and then shows the chosen one in a second transaction.
        switch (index)
        {
            case 0:
                if(currentFragment != homeFragment) {
                    hideAllFragments();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.show(homeFragment);
                    transaction.commit();
                    currentFragment = homeFragment;
                }
                break;
            case 1:
                if(currentFragment != downloadFragment) {
                    hideAllFragments();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.show(downloadFragment);
                    transaction.commit();
                    currentFragment = downloadFragment;
                    // Only the download tab is also told to move to index 0 when it becomes
                    // visible.
                    currentFragment.onIndexChanged(0);
                }
                break;
            case 2:
                if(currentFragment != settingsFragment) {
                    hideAllFragments();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.show(settingsFragment);
                    transaction.commit();
                    currentFragment = settingsFragment;
                }
                break;
        }
    }

    public void initFragments() {
        fragmentManager = getSupportFragmentManager();
        homeFragment = new HomeFragment();
        downloadFragment = new FileManagerFragment();
        settingsFragment = new MoreFragment();
        // Removes every fragment already attached, such as those restored after the activity is
        // recreated, so the three new ones do not land in the same container next to old copies.
        for(Fragment fragment : fragmentManager.getFragments()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }

        FragmentTransaction downloadTransaction = fragmentManager.beginTransaction();
        // The tags "0", "1" and "2" match the tab indices. Each fragment is added hidden, so only
        // the one chosen below becomes visible.
        downloadTransaction.add(R.id.containerFrame, downloadFragment, "1");
        downloadTransaction.hide(downloadFragment);
        downloadTransaction.commit();

        FragmentTransaction settingsTransaction = fragmentManager.beginTransaction();
        settingsTransaction.add(R.id.containerFrame, settingsFragment, "2");
        settingsTransaction.hide(settingsFragment);
        settingsTransaction.commit();

        FragmentTransaction homeTransaction = fragmentManager.beginTransaction();
        homeTransaction.add(R.id.containerFrame, homeFragment, "0");
        homeTransaction.hide(homeFragment);
        homeTransaction.commit();

        // Picks the starting tab and records the matching fragment. That fragment is shown in the
        // separate transaction at the end of this method.
        if(!startOnSecondTab) {
            bottomNav.selectTab(0);
            currentFragment = homeFragment;
        }
        else {
            bottomNav.selectTab(2);
            currentFragment = settingsFragment;
        }
        // Reset so that a later setup starts on the home tab unless the flag is set again.
        startOnSecondTab = false;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(currentFragment);
        transaction.commit();
    }

    public void hideAllFragments()
    {
        // Hides every tab fragment in a single transaction. It needs initFragments to have run
        // first, because the manager and the fragments are assigned there.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(homeFragment);
        transaction.hide(downloadFragment);
        transaction.hide(settingsFragment);
        transaction.commit();
    }

    @Override
    public BannerAd createAdManager() {
        return AdManager.getBannerAd("main");
    }
}
