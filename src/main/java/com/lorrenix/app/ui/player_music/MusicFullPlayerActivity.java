/*
 * Shows a full-screen view of whatever the shared AudioPlayerManager is playing: title, artist,
 * sharp and blurred album art, elapsed and total time, a seek slider, and play, previous and next
 * buttons. onCreate copies the player's current media and state into the views. After that the
 * player drives the screen through PlayerListener callbacks, which arrive only while the activity
 * is registered, from onStart/onResume until onPause/onStop. Media callbacks go to showMedia,
 * progress callbacks go to the slider and updateProgress, and slider drags return to the player
 * through onSeek. Slider values are milliseconds, while MediaMetaData durations are whole seconds
 * held as strings.
 */
package com.lorrenix.app.ui.player_music;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.audio.player.AudioPlayerManager;
import app.audio.player.Logger;
import app.audio.player.PlayerListener;

import app.ads.AdManager;
import app.ads.BannerAd;
import app.media.util.ImageLoader;
import app.media.util.MediaLibrary;
import app.ui.base.BaseAdActivity;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.player_music.widgets.PlayPauseView;
import com.lorrenix.app.ui.player_music.widgets.Slider;

import dm.audiostreamer.MediaMetaData;

import util.Interpolations;

public class MusicFullPlayerActivity extends BaseAdActivity implements View.OnClickListener, PlayerListener, Slider.OnValueChangedListener {

    /**
     * Launches the screen with no extras, since everything it shows is read from the
     * AudioPlayerManager singleton; views stay empty unless the player already holds media.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MusicFullPlayerActivity.class);
        context.startActivity(starter);
    }


    public PlayPauseView buttonPlay;
    public ImageView imageAlbumArt;
    public ImageView imageAlbumArtBlur;
    public TextView textMusicTitle;
    public TextView textMusicAlbum;
    public TextView textTotalTime;
    public TextView textCurrentTime;
    public RelativeLayout layoutPlayPauseProgress;

    public ImageView buttonPrev;
    public ImageView buttonNext;

    public Slider progressControl;

    /**
     * Process-wide player from AudioPlayerManager.getInstance, the same call the list screen uses;
     * it is fetched in onCreate, before any lifecycle registration needs it.
     */
    public AudioPlayerManager player;

    /**
     * Media currently shown; showMedia replaces it, and updateProgress overwrites it from
     * player.currentMedia on every call, so it follows the player between media callbacks too.
     */
    public MediaMetaData currentMedia;

    @Override
    public BannerAd createAdManager() {
        return AdManager.getBannerAd("music2");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_full_music_player);
        setupToolbar("Music Player", true);

        player = AudioPlayerManager.getInstance(activity);

        textMusicTitle = (TextView) findViewById(R.id.textMusicTitle);
        textMusicAlbum = (TextView) findViewById(R.id.textMusicAlbum);
        buttonPlay = (PlayPauseView) findViewById(R.id.buttonPlay);
        imageAlbumArtBlur = (ImageView) findViewById(R.id.imageAlbumArtBlur);
        imageAlbumArt = (ImageView) findViewById(R.id.imageAlbumArt);
        buttonPrev = (ImageView) findViewById(R.id.buttonPrev);
        buttonNext = (ImageView) findViewById(R.id.buttonNext);
        progressControl = (Slider) findViewById(R.id.progressControl);
        layoutPlayPauseProgress = (RelativeLayout) findViewById(R.id.layoutPlayPauseProgress);
        textCurrentTime = (TextView) findViewById(R.id.textCurrentTime);
        textTotalTime = (TextView) findViewById(R.id.textTotalTime);

        buttonPrev.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        buttonPlay.setOnClickListener(this);

        // Starts with the paused look; the real state is applied just below if the player already
        // has media, otherwise later by onPlaybackStateChanged.
        buttonPlay.setPaused();


        // A max of 0 keeps the slider empty until showMedia sets the range from the media
        // duration.
        progressControl.setMax(0);
        progressControl.setOnValueChangedListener(this);

        currentMedia = player.currentMedia;
        if (currentMedia != null) {
            // The cached media object may hold an old play state, so it is refreshed from the
            // player before it is rendered and replayed through onPlaybackStateChanged.
            currentMedia.setPlayState(player.playerState);
            showMedia(currentMedia);
            onPlaybackStateChanged(currentMedia.getPlayState());
        }
    }

    @Override
    public void onPause() {
        // Unregistering stops player callbacks from touching this screen's views once it leaves
        // the foreground; exceptions are logged and swallowed so super.onPause still runs.
        try {
            if (player != null) {
                player.listeners.remove(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        try {
            if (player != null) {
                player.listeners.remove(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (player != null) {
                // This mirrors the removal in onPause: after a pause, onResume runs again without
                // a new onStart, so registering here is what restores callbacks in that case.
                player.addListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (player != null) {
                player.addListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonPlay:
                // With no media known, tapping play does nothing.
                if (currentMedia == null) {

                } else {
                    // The icon switches at once instead of waiting for onPlaybackStateChanged;
                    // playing passes the shown media back to the player.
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
        // All three media callbacks redraw through showMedia, which also rebuilds the slider range
        // for the new duration.
        showMedia(mediaMetaData);
    }

    @Override
    public void onMediaChanged(int position, MediaMetaData mediaMetaData) {
        showMedia(mediaMetaData);
    }

    @Override
    public void onMediaPrepared(int position, MediaMetaData mediaMetaData) {
        showMedia(mediaMetaData);
    }

    @Override
    public void onPlaybackStateChanged(int playerState) {
        Logger.log("updatePlaybackState: ", 6, null, new Object[]{Interpolations.concat("", playerState)});
        // Only codes 0, 1, 2, 3 and 6 have an effect; any other code is ignored. Codes 2 and 3 are
        // stored on the media as themselves, while 0, 1 and 6 store 0.
        switch (playerState) {
            case 0:
                if (currentMedia != null) {
                    currentMedia.setPlayState(0);
                }
                break;
            case 1:
                layoutPlayPauseProgress.setVisibility(View.INVISIBLE);
                buttonPlay.setPaused();
                progressControl.setValue(0);
                if (currentMedia != null) {
                    currentMedia.setPlayState(0);
                }
                break;
            case 2:
                layoutPlayPauseProgress.setVisibility(View.INVISIBLE);
                buttonPlay.setPaused();
                if (currentMedia != null) {
                    currentMedia.setPlayState(2);
                }
                break;
            case 3:
                layoutPlayPauseProgress.setVisibility(View.INVISIBLE);
                buttonPlay.setPlaying();
                if (currentMedia != null) {
                    currentMedia.setPlayState(3);
                }
                break;
            case 6:
                // Only code 6 shows the overlay around the play button; codes 1, 2 and 3 hide it,
                // and code 0 leaves it unchanged.
                layoutPlayPauseProgress.setVisibility(View.VISIBLE);
                if (currentMedia != null) {
                    currentMedia.setPlayState(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(int i) {
        // i is treated as milliseconds: it fills the slider, whose max is duration×1000, and
        // updateProgress divides it by 1000 for the label.
        progressControl.setValue(i);
        updateProgress(i);
    }

    @Override
    public void resetProgress() {
        textTotalTime.setText("00:00");
        textCurrentTime.setText("00:00");
        progressControl.setValue(0);
    }

    @Override
    public void onSeek(int value) {
        // The slider value is already in milliseconds, the unit its range was built in;
        // startProgressUpdates is called after the jump so progress callbacks continue from the
        // new position.
        player.mediaPlayer.seekTo((int) (long) value);
        player.startProgressUpdates();
    }

    public final void showMedia(MediaMetaData mediaMetaData) {
        currentMedia = mediaMetaData;
        // Zeroed before the range is rebuilt, then set to the live position further down.
        progressControl.setValue(0);
        progressControl.setMin(0);
        try {
            // The duration string is whole seconds, so "215" gives a max of 215000 ms; a
            // non-numeric value leaves the previous max, which is 0 on first show.
            progressControl.setMax(Integer.valueOf(currentMedia.getMediaDuration()) * 1000);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        int pos = 0;
        // Without a live media player the position falls back to 0.
        if (player != null && player.mediaPlayer != null) {
            pos = player.mediaPlayer.getCurrentPosition();
        }

        progressControl.setValue(pos);
        updateProgress(pos);
        try {
            // formatElapsedTime takes seconds, so "215" is shown as "03:35".
            String durationStamp = DateUtils.formatElapsedTime(Long.parseLong(currentMedia.getMediaDuration()));
            textTotalTime.setText(durationStamp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        textMusicTitle.setText(mediaMetaData.getMediaTitle());
        textMusicAlbum.setText(mediaMetaData.getMediaArtist());

        String path = mediaMetaData.getMediaArt();
        if (TextUtils.isEmpty(path) || !Interpolations.isValidPath(path)) {
            // No usable art path: fall back to the art embedded in the media file
            Bitmap albumArt = MediaLibrary.getEmbeddedArt(mediaMetaData.getMediaUrl());
            ImageLoader.loadBitmap(albumArt, imageAlbumArt, R.drawable.transparent, R.drawable.ic_music_placeholder);
            ImageLoader.loadBitmap(albumArt, imageAlbumArtBlur, R.drawable.transparent, R.drawable.ic_music_placeholder);
        } else {
            // The same art path feeds both the blurred backdrop and the sharp cover.
            ImageLoader.load(path, imageAlbumArtBlur);
            ImageLoader.load(path, imageAlbumArt);
        }
    }


    /**
     * Sets the elapsed-time label from a millisecond position, so 65000 becomes
     * formatElapsedTime(65) = "01:05". currentMedia is first replaced by the player's media, and
     * with none the default stamp is shown. A non-numeric duration throws before setText, so the
     * label keeps its old text.
     */
    public final void updateProgress(int currentPosition) {
        try {
            String durationStamp = "00.00";
            currentMedia = player.currentMedia;
            if (currentMedia != null) {
                if (currentPosition != Long.parseLong(currentMedia.getMediaDuration())) {
                    durationStamp = DateUtils.formatElapsedTime(currentPosition / 1000);
                    long totalDuration = Long.parseLong(currentMedia.getMediaDuration());
                    long currentDuration = (((long) currentPosition) / 1000) * 100;
                    long percentage = totalDuration != 0 ? currentDuration / totalDuration : 0;
                }
            }
            textCurrentTime.setText(durationStamp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


}
