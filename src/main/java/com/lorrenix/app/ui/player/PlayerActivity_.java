/*
 * Plays videos from a list whose adapter is told which file is current. The VideoView field is
 * never looked up here; it is filled in through setVideoView. The playlist and chosen file come
 * from this class's own static fields, separate from those of PlayerActivity. The controller
 * generator, click listener, scroll listener and auto-start runnable are each built with this
 * activity, and the static accessors at the end expose its views, layout manager, location array
 * and current file. playIndex moves the chosen file to the front of the adapter and posts the
 * auto-start runnable, and the repeat-mode menu works as it does in PlayerActivity.
 */
package com.lorrenix.app.ui.player;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.ads.AdManager;
import app.ads.BannerAd;
import app.player.listener.PlayerActivityAutoStartRunnable;
import app.player.listener.PlayerActivityControllerGenerator;
import app.player.listener.PlayerActivityItemClickListener;
import app.player.listener.PlayerActivityScrollListener;
import app.player.listener.VideoListAdapter2;
import app.settings.AppSettings;
import app.ui.base.BaseAdActivity;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

import java.util.ArrayList;
import java.util.List;

import tcking.github.com.giraffeplayer2.PlayerManager;
import tcking.github.com.giraffeplayer2.VideoView;

public class PlayerActivity_ extends BaseAdActivity {

    /**
     * Read by initViews and playIndex. Nothing in this class sets it before creation, so it and
     * playlist must be filled before the activity starts.
     */
    public static ModelFile selectedFile;
    public static List<ModelFile> playlist = new ArrayList<>();
    /**
     * Taken from the adapter's first item in initViews and afterwards changed only through
     * setCurrentFile.
     */
    public ModelFile currentFile;
    // video player
    public VideoView videoView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public VideoListAdapter2 adapter;
    // views
    public int[] location = new int[2];
    /**
     * Ranges from 0 to 4, matching the menu cases, and also used as the index of a menu item.
     */
    public int repeatMode = 0;
    /**
     * Stays null until onCreateOptionsMenu runs, and setRepeatMode checks for that.
     */
    public Menu optionsMenu;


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

        applyEnterAnimation();

        // Uses activity_list, and initViews looks up only the recycler view in it.
        setContentView(R.layout.activity_list);
        setupToolbar("Video Player", true);

        // Load and show the currently selected video
        initViews();
    }


    //
    // Initialization and loading
    //

    @Override
    public BannerAd createAdManager() {
        return AdManager.getBannerAd("player");
    }

    /**
     * Initialize views of the layout set with {@link #setContentView}.
     */
    public void initViews() {

        // Controller generator of the player
        PlayerManager.getInstance().setMediaControllerGenerator(new PlayerActivityControllerGenerator(this));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new VideoListAdapter2(activity, playlist);
        // Set before setAdapter, so the first bind already knows which file is current.
        adapter.currentFile = selectedFile;
        recyclerView.setAdapter(adapter);

        // Handle clicks on playlist items
        adapter.clickListener = new PlayerActivityItemClickListener(this);
        recyclerView.addOnScrollListener(new PlayerActivityScrollListener(this));

        // The first item is the current file
        currentFile = adapter.items.get(0);

        // Posted so it runs after onCreate has returned. The line above has already taken
        // currentFile from position 0, which throws on an empty playlist.
        recyclerView.post(new PlayerActivityAutoStartRunnable(this));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed, so the exit slide replaces the default closing animation.
        overridePendingTransition(R.anim.anim_null, R.anim.left_out);
    }


    // Menu and selection

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate menu
        getMenuInflater().inflate(R.menu.menu_player, menu);
        optionsMenu = menu;

        // Select the already known mode
        repeatMode = AppSettings.getInstance().preferences.getInt("pref_play_repeat_mode", 0);

        // The stored mode is used directly as a menu item index; the chosen item is checked and
        // disabled, so it can't be picked again.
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
                // Each case passes its item's position in the menu, which the loop in
                // setRepeatMode relies on.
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
        repeatMode = mode;
        // onCreateOptionsMenu reads the mode back from the preferences key when
        // invalidateOptionsMenu rebuilds the menu.
        AppSettings.getInstance().setPlayRepeatMode(mode);

        // Set radio box states appropriately
        if (optionsMenu != null) {
            // For example, mode 4 leaves item 4 checked and disabled and items 0 to 3 unchecked
            // and enabled.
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


    //
    // Playback
    //

    public void playIndex(int index, boolean startImmediately) {
        // index is taken in the adapter's current order, so items [A, B, C] with index 2 selects
        // C.
        selectedFile = adapter.items.get(index);
        // The selected file's row becomes the one with the player
        adapter.setCurrentFile(selectedFile);

        // Move the selected file to the first slot
        adapter.removeItem(selectedFile);
        // Removing the file and inserting it at 0 moves it to the front: [A, B, C] with C selected
        // becomes [C, A, B].
        adapter.insertItem(0, selectedFile);

        // The entry now at position 1 is taken out and handed to addItem, so in the example above
        // A is removed and passed back. With a single item this step is skipped.
        if (adapter.items.size() > 1) {

            // Get second item
            ModelFile currentItem = adapter.items.get(1);

            // Re-add the second item
            adapter.removeItem(currentItem);
            adapter.addItem(currentItem);
        }

        // Scroll to the appropriate position
        if (startImmediately) {
            // When startImmediately is false, the order changes but nothing is posted, and
            // currentFile is not updated here in either case.
            scrollToCurrent();
        }
    }

    /**
     * Posts the auto start runnable to the recycler view.
     */
    public final void scrollToCurrent() {
        // Queued on the recycler view, so the runnable runs after the current call returns and
        // sees the reordered list.
        recyclerView.post(new PlayerActivityAutoStartRunnable(this));
    }

    /**
     * Static wrappers over playIndex and the fields, for helper classes that hold this activity.
     */
    public static void playAt(PlayerActivity_ activity, int index, boolean startImmediately) {
        activity.playIndex(index, startImmediately);
    }

    public static int getPlayMode(PlayerActivity_ activity) {
        return activity.repeatMode;
    }

    /**
     * Hands out the recycler view as a plain View.
     */
    public static View getAnchorView(PlayerActivity_ activity) {
        return activity.recyclerView;
    }

    /**
     * Returns the two-element array itself, so every caller shares it. Nothing in this class
     * writes to it.
     */
    public static int[] getLocation(PlayerActivity_ activity) {
        return activity.location;
    }

    public static LinearLayoutManager getLayoutManager(PlayerActivity_ activity) {
        return activity.layoutManager;
    }

    public static VideoView getVideoView(PlayerActivity_ activity) {
        return activity.videoView;
    }

    /**
     * This is the only place where this class assigns videoView, so getVideoView returns null
     * until it is called.
     */
    public static void setVideoView(PlayerActivity_ activity, VideoView videoView) {
        activity.videoView = videoView;
    }

    public static VideoListAdapter2 getAdapter(PlayerActivity_ activity) {
        return activity.adapter;
    }

    public static ModelFile getCurrentFile(PlayerActivity_ activity) {
        return activity.currentFile;
    }

    /**
     * Only this setter and initViews change currentFile; playIndex leaves it untouched.
     */
    public static void setCurrentFile(PlayerActivity_ activity, ModelFile file) {
        activity.currentFile = file;
    }

}
