/*
 * Plays videos from a playlist handed over through static fields. start() copies the file list and
 * the chosen file into playlist and selectedFile, then launches the activity, whose onCreate stops
 * audio playback and builds the views from those fields. The controller generator, click listener,
 * scroll listeners and auto-start runnable are each built with this activity, and the static
 * accessors near the end expose its fields. A new entry is played through playIndex, which
 * reorders the adapter and posts the auto-start runnable. The repeat mode is kept in repeatMode,
 * in AppSettings and in the checked state of five menu items, and all three must agree.
 */
package com.lorrenix.app.ui.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import app.ads.AdManager;
import app.ads.BannerAd;
import app.audio.player.AudioPlayerManager;
import app.player.listener.PlayerAutoStartRunnable;
import app.player.listener.PlayerControllerGenerator;
import app.player.listener.PlayerNestedScrollListener;
import app.player.listener.PlayerScrollListener;
import app.player.listener.PlaylistItemClickListener;
import app.player.listener.VideoListAdapter;
import app.settings.AppSettings;
import app.ui.adapter.ItemListAdapter;
import app.ui.base.BaseAdActivity;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tcking.github.com.giraffeplayer2.PlayerManager;
import tcking.github.com.giraffeplayer2.VideoView;

public class PlayerActivity extends BaseAdActivity {

    // Player views
    public LinearLayout videoContainer;
    public VideoView videoView;
    public NestedScrollView scrollView;
    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;
    public VideoListAdapter adapter;

    // Files handed over by start()
    public static ModelFile selectedFile;
    /**
     * Static so start() can fill it before the activity exists. start() replaces it with a new
     * ArrayList copy, so later changes to the caller's list don't reach the player.
     */
    public static List<ModelFile> playlist = new ArrayList<>();
    /**
     * Set to selectedFile in initViews and afterwards changed only through setCurrentFile.
     */
    public ModelFile currentFile;

    /**
     * Ranges from 0 to 4, matching menu_play_1 through menu_shuffle in onOptionsItemSelected, and
     * also used as the index of a menu item.
     */
    public int repeatMode = 0;
    /**
     * Stays null until onCreateOptionsMenu runs, so setRepeatMode can be called before the menu
     * exists.
     */
    public Menu optionsMenu;

    /**
     * In this class it is read and written only through isScrollToggled and setScrollToggled.
     */
    public boolean inFullscreen = false;


    // Explicitly set the transition animation
    public void applyEnterAnimation() {
        overridePendingTransition(R.anim.left_in, R.anim.anim_null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Each configuration change is also passed on to the player singleton.
        PlayerManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called right after super.onCreate, so this enter transition replaces the default one for
        // this launch.
        applyEnterAnimation();

        setContentView(R.layout.activity_player);
        setupToolbar("Video Player", true);

        // Audio playback is stopped before the video views are built, so that audio and video
        // don't play at the same time.
        AudioPlayerManager.getInstance(activity).stopPlayback(false, true);

        // Load and show the currently selected video
        initViews();
    }

    @Override
    public BannerAd createAdManager() {
        return AdManager.getBannerAd("player");
    }


    //
    // Initialization and loading
    //

    /**
     * Initialize all of the required view resources.
     */
    public void initViews() {

        // Controller generator of the player
        PlayerManager.getInstance().setMediaControllerGenerator(new PlayerControllerGenerator(this));

        scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        videoContainer = (LinearLayout) findViewById(R.id.videoViewContainer);
        videoView = (VideoView) findViewById(R.id.videoView);

        // The cover view may be null, so the placeholder image is set only when it exists.
        if (videoView.getCoverView() != null) {
            videoView.getCoverView().setImageResource(R.drawable.ic_player_cover);
        }

        videoView.getVideoInfo().setPortraitWhenFullScreen(true);

        // initialize recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Initialize adapter of the correct type
        adapter = new VideoListAdapter(activity, playlist);

        // Called before setAdapter, so the first layout already shows the list as reordered by
        // moveFileToTop.
        adapter.moveFileToTop(selectedFile);

        recyclerView.setAdapter(adapter);

        // Handle clicks on playlist items
        adapter.clickListener = new PlaylistItemClickListener(this);

        // Both the inner list and the outer nested scroll view report their scrolling back to this
        // activity.
        recyclerView.addOnScrollListener(new PlayerScrollListener(this));
        scrollView.setOnScrollChangeListener(new PlayerNestedScrollListener(this));

        // If start() was never called, selectedFile is null, and so currentFile is null too.
        currentFile = selectedFile;

        // Posted rather than run directly, so it runs on a later pass of the main thread, after
        // onCreate has returned and the list has had a chance to lay out.
        recyclerView.post(new PlayerAutoStartRunnable(this));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed, so the exit slide replaces the default closing animation.
        overridePendingTransition(R.anim.anim_null, R.anim.left_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate menu
        getMenuInflater().inflate(R.menu.menu_player, menu);
        optionsMenu = menu;

        // Select the already known mode
        repeatMode = AppSettings.getInstance().preferences.getInt("pref_play_repeat_mode", 0);

        // The stored mode is used as a menu item index, so the item order in menu_player must
        // match the mode numbers. The chosen item is checked and disabled, so it can't be picked
        // again.
        menu.getItem(repeatMode).setCheckable(true);
        menu.getItem(repeatMode).setChecked(true);
        menu.getItem(repeatMode).setEnabled(false);

        return true;
    }

    /**
     * A menu item on the options menu was selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                // Up navigation finishes this activity with the same exit animation that the back
                // button uses.
                finish();
                overridePendingTransition(R.anim.anim_null, R.anim.left_out);
                return true;

            // Radio group of repeat modes
            case R.id.menu_play_1:
                // Each case passes its item's position in the menu, which setRepeatMode and
                // onCreateOptionsMenu both rely on.
                setRepeatMode(0);
                return true;

            case R.id.menu_play_all:
                setRepeatMode(1);
                return true;

            case R.id.menu_repeat_1:
                setRepeatMode(2);
                return true;

            case R.id.menu_repeat_all:
                setRepeatMode(3);
                return true;

            case R.id.menu_shuffle:
                setRepeatMode(4);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sets the current repeat mode.
     *
     * @param mode of repeat
     */
    public final void setRepeatMode(int mode) {
        // The mode is kept in the field for getPlayMode and handed to AppSettings.
        // onCreateOptionsMenu reads it back from the preferences key when the menu is rebuilt.
        repeatMode = mode;
        AppSettings.getInstance().setPlayRepeatMode(mode);

        // Set radio box states appropriately
        if (optionsMenu != null) {
            // One item ends up checked and disabled, and the others are cleared and re-enabled.
            // For example, mode 2 leaves item 2 greyed out and items 0, 1, 3 and 4 selectable.
            for (int i = 0; i < 5; i++) {
                if (i == mode) {
                    optionsMenu.getItem(i).setCheckable(true);
                    optionsMenu.getItem(i).setChecked(true);
                    optionsMenu.getItem(i).setEnabled(false);

                } else {
                    optionsMenu.getItem(i).setCheckable(false);
                    optionsMenu.getItem(i).setChecked(false);
                    optionsMenu.getItem(i).setEnabled(true);
                }
            }
        }

        // Redraw menu
        invalidateOptionsMenu();
    }

    /**
     * Posts the auto start runnable to the recycler view.
     */
    public final void scrollToCurrent() {
        // Posted the same way as at the end of initViews, so the runnable sees the adapter only
        // after the current call has finished changing it.
        recyclerView.post(new PlayerAutoStartRunnable(this));
    }

    public void playIndex(int index, boolean startImmediately) {
        // index refers to the adapter's order before moveFileToTop changes it.
        selectedFile = adapter.items.get(index);
        adapter.moveFileToTop(selectedFile);

        // With a single item there is no second entry to move, so only the first step runs.
        if (adapter.items.size() > 1) {

            // Get second item
            ModelFile nextFile = adapter.items.get(1);
            ItemListAdapter listAdapter = adapter;

            // Remove the entry with the same path, then re-add the second item
            for (Iterator iterator = listAdapter.items.iterator(); iterator.hasNext();) {
                // Paths are compared with TextUtils.equals, which treats two null paths as equal.
                // Only the first match is removed, and that match can be the entry at position 0
                // if it has the same path as the second item.
                ModelFile item = (ModelFile) iterator.next();
                if (TextUtils.equals(item.getPath(), nextFile.getPath())) {
                    listAdapter.removeItem(item);
                    break;
                }
            }
            // The second item goes back in through addItem after its first same-path entry has
            // been removed. For example, after the move, position 1 holds B: B is removed and then
            // handed to addItem.
            listAdapter.addItem(nextFile);
        }

        // When startImmediately is false, the list is reordered but nothing is posted, so playback
        // waits for a later scrollToCurrent.
        if (startImmediately) {
            scrollToCurrent();
        }
    }


    //
    // Static API
    //

    public static VideoView getVideoView(PlayerActivity activity) {
        // These static accessors give helper classes that hold this activity direct access to its
        // fields.
        return activity.videoView;
    }

    public static LinearLayout getVideoContainer(PlayerActivity activity) {
        return activity.videoContainer;
    }

    public static VideoListAdapter getAdapter(PlayerActivity activity) {
        return activity.adapter;
    }

    public static ModelFile getCurrentFile(PlayerActivity activity) {
        return activity.currentFile;
    }

    public static void setCurrentFile(PlayerActivity activity, ModelFile file) {
        activity.currentFile = file;
    }

    public static int getPlayMode(PlayerActivity activity) {
        return activity.repeatMode;
    }

    public static void playAt(PlayerActivity activity, int index, boolean startImmediately) {
        activity.playIndex(index, startImmediately);
    }

    /**
     * Reads and writes inFullscreen under a different name.
     */
    public static boolean isScrollToggled(PlayerActivity activity) {
        return activity.inFullscreen;
    }

    public static void setScrollToggled(PlayerActivity activity, boolean toggled) {
        activity.inFullscreen = toggled;
    }

    public static void start(Context context, List<ModelFile> files, ModelFile start) {

        Intent intent = new Intent(context, PlayerActivity.class);
        // Both statics must be set before startActivity, because initViews reads them when the
        // activity is created. A second start() overwrites both fields, which every instance
        // shares.
        playlist = new ArrayList<>(files);
        selectedFile = start;

        context.startActivity(intent);
    }


}
