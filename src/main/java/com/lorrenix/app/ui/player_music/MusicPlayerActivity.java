/*
 * Lists the music files passed in through start, with a small bottom bar that mirrors the shared
 * AudioPlayerManager and opens MusicFullPlayerActivity when tapped. start stores the files and the
 * file to play in static fields. initViews builds the adapter from them, copies them into the
 * player's playlist as MediaMetaData and plays the chosen file. Player callbacks, received from
 * onStart/onResume until onPause/onStop, update the bar and mark the matching list row by file
 * path through updatePlayStates. The options menu picks one of five play modes, which are saved
 * through AppSettings, and file actions come back through run, which drops rows whose files are
 * gone.
 */
package com.lorrenix.app.ui.player_music;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.audio.player.AudioPlayerManager;
import app.audio.player.PlayerListener;

import app.ads.AdManager;
import app.ads.BannerAd;
import app.ads.InterstitialAdSlot;
import app.media.util.ImageLoader;
import app.media.util.MediaLibrary;
import app.player.music.MusicItemClickListener;
import app.player.music.MusicListAdapter;
import app.playlist.action.FileActionsPresenter;
import app.playlist.callback.ActionCallback;
import app.settings.AppSettings;
import app.ui.base.BaseAdActivity;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.main.MainActivity;
import com.lorrenix.app.ui.player_music.widgets.LineProgress;
import com.lorrenix.app.ui.player_music.widgets.PlayPauseView;

import dm.audiostreamer.MediaMetaData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.Interpolations;

public class MusicPlayerActivity extends BaseAdActivity implements View.OnClickListener, PlayerListener, ActionCallback {


    public MusicListAdapter adapter;

    public MusicPlayerActivity() {
        new ArrayList<>();
    }

    /**
     * Slide-in entry animation; the matching exit animation is applied in onBackPressed and for
     * the home item.
     */
    public void enterAnimation() {
        overridePendingTransition(R.anim.left_in, R.anim.anim_null);
    }

    /**
     * Menu ids map to play modes 0 to 4 in the same order as the menu's first five items;
     * onCreateOptionsMenu and setPlayMode depend on that order when they call getItem(i) with the
     * mode index.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.anim_null, R.anim.left_out);
                return true;
            case R.id.menu_play_1:
                setPlayMode(0);
                return true;
            case R.id.menu_play_all:
                setPlayMode(1);
                return true;
            case R.id.menu_repeat_1:
                setPlayMode(2);
                return true;
            case R.id.menu_repeat_all:
                setPlayMode(3);
                return true;
            case R.id.menu_shuffle:
                setPlayMode(4);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_player, menu);
        // Kept so setPlayMode can update the items directly when the menu already exists.
        this.menu = menu;
        // playMode starts at 0 and is not read back from AppSettings here, so no item is checked
        // until a mode is picked on this instance. Afterwards this loop reapplies the choice each
        // time the menu is rebuilt; for playMode 2, the third item is checked and disabled and the
        // other four are unchecked and enabled.
        if (playModeChosen) {
            for (int i = 0; i < 5; i++) {
                menu.getItem(i).setCheckable(i == playMode);
                menu.getItem(i).setChecked(i == playMode);
                menu.getItem(i).setEnabled(i != playMode);
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_null, R.anim.left_out);
    }

    @Override
    public BannerAd createAdManager() {
        return AdManager.getBannerAd("music");
    }

    /**
     * Static forwarders take the activity as an argument; each just delegates to the instance
     * member of the same purpose.
     */
    public static MusicListAdapter getAdapter(MusicPlayerActivity activity) {
        return activity.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterAnimation();
        setContentView(R.layout.activity_music_player);
        setupToolbar("Music Player", true);
        initViews();
    }

    /**
     * These are set by start just before launching and read in initViews. Being static, they are
     * shared by every instance; initViews clears pendingFile once it has been played.
     */
    public static List<ModelFile> playlist = new ArrayList<>();
    public static ModelFile pendingFile;

    @Override
    public void run() {
        // Runs after a delete: the rows of files that are gone are dropped
        for (ModelFile file : new ArrayList<>(adapter.items)) {
            // Each row's path is checked on disk; the loop walks a copy of adapter.items so
            // removeItem can shrink the live list while the loop runs.
            if (!new File(file.getPath()).exists()) {
                adapter.removeItem(file);
            }
        }
    }


    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public Menu menu;
    /**
     * Chosen mode, 0 to 4, which is also the index of the menu item it marks.
     */
    public int playMode = 0;
    /**
     * Set only by setPlayMode; while false, onCreateOptionsMenu leaves every item unchecked.
     */
    private boolean playModeChosen;

    public LinearLayout tinyPlayerLayout;
    public PlayPauseView playPauseView;
    public ImageView albumArt;
    public TextView songNameText;
    public TextView songAlbumText;
    public ImageView prevButton;
    public ImageView nextButton;
    public LineProgress progressBar;

    public AudioPlayerManager player;
    public MediaMetaData currentMedia;

    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter uses the static playlist. Without a prior start call it is the empty initial
        // list, or whatever an earlier start left there.
        adapter = new MusicListAdapter(activity, playlist);
        recyclerView.setAdapter(adapter);


        adapter.clickListener = new MusicItemClickListener(this);

        // The presenter gets this activity as its ActionCallback, so run, above, is how file
        // actions report back to this screen.
        adapter.presenter = new FileActionsPresenter(activity, this);

        player = AudioPlayerManager.getInstance(activity);
        player.playlistEnabled = true;
        List<MediaMetaData> meta = new ArrayList<>();
        for (ModelFile file : adapter.items) {
            meta.add(toMediaMetaData(file));
        }
        // The player's playlist is replaced, not appended, with one MediaMetaData per row in list
        // order; if the player has no playlist object, the copy is skipped.
        if (player.playlist != null) {
            player.playlist.clear();
            player.playlist.addAll(meta);
        }

        player.serviceStarted = true;

        // Gives the player a PendingIntent that opens MainActivity with action "openplayer";
        // FLAG_ACTIVITY_SINGLE_TOP reuses a MainActivity already on top instead of stacking a new
        // one.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setAction("openplayer");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
        player.pendingIntent = pendingIntent;

        tinyPlayerLayout = (LinearLayout) findViewById(R.id.layoutTinyMusicPlayer);
        playPauseView = (PlayPauseView) findViewById(R.id.buttonPlay);
        albumArt = (ImageView) findViewById(R.id.imageAlbumArt);
        prevButton = (ImageView) findViewById(R.id.buttonPrev);
        nextButton = (ImageView) findViewById(R.id.buttonNext);
        progressBar = (LineProgress) findViewById(R.id.lineProgress);

        tinyPlayerLayout.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playPauseView.setOnClickListener(this);

        playPauseView.setPaused();


        try {
            // Tints the prev/next icons opaque black; a failure is logged and ignored so the
            // screen still opens.
            prevButton.setColorFilter(0xff000000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            nextButton.setColorFilter(0xff000000);
        } catch (Exception e) {
            e.printStackTrace();
        }


        songNameText = (TextView) findViewById(R.id.textSongName);
        songAlbumText = (TextView) findViewById(R.id.textSongAlbum);

        // Opening this screen from start plays pendingFile at once. It is then cleared, so a
        // recreated screen keeps the current playback and nothing is played without a file.
        if (player != null && pendingFile != null) {
            // The same three steps as playMedia: start playback, fill the bar, then reveal it.
            MediaMetaData mediaMetaData = toMediaMetaData(pendingFile);
            pendingFile = null;
            player.play(mediaMetaData);
            updateMediaInfo(mediaMetaData);
            tinyPlayerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here and in onStop keeps callbacks from reaching this screen's views once
        // it is off screen.
        if (player != null) {
            player.listeners.remove(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.listeners.remove(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.addListener(this);
        }

        // After re-registering, the bar and the list rows are resynced from the player, because
        // its media and state may have changed while this screen was away.
        currentMedia = player.currentMedia;
        if (currentMedia != null) {
            currentMedia.setPlayState(player.playerState);
            updateMediaInfo(currentMedia);
            updatePlayStates(currentMedia);
            onPlaybackStateChanged(currentMedia.getPlayState());
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        if (player != null) {
            player.addListener(this);
        }

    }

    /**
     * Builds player metadata from a file row. Id and duration become strings, and duration must be
     * numeric seconds for updateProgress. The path becomes the media URL that updatePlayStates
     * matches against row paths.
     */
    public final MediaMetaData toMediaMetaData(ModelFile file) {
        MediaMetaData metaData = new MediaMetaData();
        metaData.setMediaId(String.valueOf(file.getId()));
        metaData.setMediaTitle(file.getName());
        metaData.setMediaUrl(file.getPath());
        metaData.setMediaDuration(String.valueOf(file.getDuration()));
        metaData.setMediaAlbum(file.getAlbum());
        metaData.setMediaArt(file.getAlbumArt());
        metaData.setMediaArtist(file.getArtist());
        return metaData;
    }

    public static MediaMetaData toMediaMetaData(MusicPlayerActivity activity, ModelFile modelFile) {
        return activity.toMediaMetaData(modelFile);
    }

    /**
     * Does nothing without a player; otherwise it plays the media, fills the bar from it and makes
     * the bar visible.
     */
    public static void playMedia(MusicPlayerActivity activity, MediaMetaData mediaMetaData) {
        if (activity.player != null) {
            activity.player.play(mediaMetaData);
            activity.updateMediaInfo(mediaMetaData);
            activity.tinyPlayerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The files are copied into a new list, so later changes to modelFiles don't reach this
     * screen. Both statics are set before startActivity because initViews reads them when the
     * activity is created. A null file opens the list without starting playback.
     */
    public static void start(Context context, List<ModelFile> modelFiles, ModelFile file) {
        Intent starter = new Intent(context, MusicPlayerActivity.class);
        playlist = new ArrayList<>(modelFiles);
        pendingFile = file;
        context.startActivity(starter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutTinyMusicPlayer:

                MusicFullPlayerActivity.start(activity);
                // Opening the full player also hands off to the interstitial registered under
                // "general", if any; showIfReady decides whether it appears.
                InterstitialAdSlot interstitialAd = AdManager.interstitialAds.get("general");
                if (interstitialAd != null) {
                    interstitialAd.showIfReady();
                }
                break;

            case R.id.buttonPlay:
                // With no media known, tapping play does nothing; otherwise the icon switches at
                // once instead of waiting for onPlaybackStateChanged.
                if (currentMedia == null) {

                } else {
                    if (player.isPlaying()) {
                        player.pause();
                        ((PlayPauseView) view).setPaused();
                    } else {
                        player.play(currentMedia);
                        ((PlayPauseView) view).setPlaying();
                    }
                }

                break;

            case R.id.buttonNext:
                player.playNext();

                break;

            case R.id.buttonPrev:
                player.playPrevious();

                break;

            default:
                break;
        }
    }

    @Override
    public void onMediaUpdated(int position, MediaMetaData mediaMetaData) {
        updateMediaInfo(mediaMetaData);
    }

    @Override
    public void onMediaChanged(int position, MediaMetaData mediaMetaData) {
        // Only a media change re-marks the list rows; update and prepare callbacks refresh the bar
        // alone.
        updateMediaInfo(mediaMetaData);
        updatePlayStates(mediaMetaData);
    }

    @Override
    public void onMediaPrepared(int position, MediaMetaData mediaMetaData) {
        updateMediaInfo(mediaMetaData);
    }

    @Override
    public void onPlaybackStateChanged(int playerState) {
        // Uses the same codes as the full player. When media is known, each handled code also
        // re-marks the rows: 2 and 3 are stored as themselves, and 0, 1 and 6 store 0. Only codes
        // 1, 2 and 3 change the button.
        switch (playerState) {
            case 0:
                if (currentMedia != null) {
                    currentMedia.setPlayState(0);
                    updatePlayStates(currentMedia);
                }
                break;
            case 1:
                playPauseView.setPaused();
                if (currentMedia != null) {
                    currentMedia.setPlayState(0);
                    updatePlayStates(currentMedia);
                }
                break;
            case 2:
                playPauseView.setPaused();
                if (currentMedia != null) {
                    currentMedia.setPlayState(2);
                    updatePlayStates(currentMedia);
                }
                break;
            case 3:
                playPauseView.setPlaying();
                if (currentMedia != null) {
                    currentMedia.setPlayState(3);
                    updatePlayStates(currentMedia);
                }
                break;
            case 6:
                if (currentMedia != null) {
                    currentMedia.setPlayState(0);
                    updatePlayStates(currentMedia);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(int i) {
        updateProgress(i);
    }

    @Override
    public void resetProgress() {
        progressBar.setLineProgress(0);
    }

    /**
     * Progress comes from the live position, 0 without a media player. Art comes from the art
     * path, or from the bitmap embedded in the media file when that path is empty or invalid, with
     * placeholders.
     */
    public final void updateMediaInfo(MediaMetaData mediaMetaData) {
        currentMedia = mediaMetaData;
        int pos = 0;
        if (player != null && player.mediaPlayer != null) {
            pos = player.mediaPlayer.getCurrentPosition();
        }

        updateProgress(pos);

        songNameText.setText(mediaMetaData.getMediaTitle());
        songAlbumText.setText(mediaMetaData.getMediaArtist());

        String artPath = mediaMetaData.getMediaArt();
        if (TextUtils.isEmpty(artPath) || !Interpolations.isValidPath(artPath)) {
            // No usable art path: fall back to the art embedded in the media file
            Bitmap bitmap = MediaLibrary.getEmbeddedArt(mediaMetaData.getMediaUrl());
            ImageLoader.loadBitmap(bitmap, albumArt, R.drawable.transparent, R.drawable.ic_music_placeholder);
        } else {
            ImageLoader.load(artPath, albumArt);
        }
    }

    // Marks the playing file with the media's state and resets every other file
    public final void updatePlayStates(MediaMetaData mediaMetaData) {

        // Rows are matched by path equality, and only rows whose state actually changes are
        // refreshed. With state 3 for "/a.mp3", that row becomes 3, a row for "/b.mp3" still
        // marked 2 drops to 0, and rows already at 0 are not redrawn.
        for (ModelFile file : adapter.items) {

            if (file.getPath().equals(mediaMetaData.getMediaUrl()) && file.getPlayState() != mediaMetaData.getPlayState()) {
                file.setPlayState(mediaMetaData.getPlayState());
                adapter.refreshItem(file);
            } else if (!file.getPath().equals(mediaMetaData.getMediaUrl()) && file.getPlayState() != 0) {
                file.setPlayState(0);
                adapter.refreshItem(file);
            }
        }
    }


    /**
     * The percentage is computed as seconds×100 divided by the duration, so 65000 ms against "200"
     * gives 6500 / 200 = 32. Multiplying before dividing keeps whole-percent precision, and a zero
     * or negative duration gives 0. A non-numeric duration throws before setLineProgress, so the
     * bar keeps its last value.
     */
    public final void updateProgress(int currentPosition) {
        try {
            int percentage = 0;
            currentMedia = player.currentMedia;
            if (currentMedia != null) {
                if (currentPosition != Long.parseLong(currentMedia.getMediaDuration())) {
                    long totalDuration = Long.parseLong(currentMedia.getMediaDuration());
                    long currentDuration = (((long) currentPosition) / 1000) * 100;
                    percentage = totalDuration > 0 ? (int) (currentDuration / totalDuration) : 0;
                }
            }

            progressBar.setLineProgress(percentage);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public final void setPlayMode(int mode) {
        playMode = mode;
        playModeChosen = true;
        // Saved before the menu is touched, so the mode is stored even when no menu exists yet.
        AppSettings.getInstance().setMusicPlayRepeatMode(mode);
        if (menu != null) {
            // Item i stands for mode i: the chosen item is checked and disabled, and all others
            // are unchecked and enabled.
            for (int i = 0; i < 5; i++) {
                if (i == mode) {
                    menu.getItem(i).setCheckable(true);
                    menu.getItem(i).setChecked(true);
                    menu.getItem(i).setEnabled(false);
                } else {
                    menu.getItem(i).setCheckable(false);
                    menu.getItem(i).setChecked(false);
                    menu.getItem(i).setEnabled(true);

                }
            }
        }
        // Rebuilding goes through onCreateOptionsMenu, which reapplies the same marking because
        // playModeChosen is now true.
        invalidateOptionsMenu();
    }
}
