/*
 * Handles clicks on the player controller's buttons by checking the view id against each control.
 * Every action goes to the player of the controller's player view. Fullscreen flips between
 * display models 0 and 1, and play flips between pause and start. Finish closes the hosting
 * activity unless the player consumes back, and clarity opens a track selector dialog keyed by the
 * video fingerprint.
 */
package app.whatsapp.status.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import android.support.v7.app.AppCompatActivity;

import com.lorrenix.app.R;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.trackselector.TrackSelectorFragment;

public class PlayerClickListener
        implements View.OnClickListener {

    public final PlayerController host;

    public PlayerClickListener(PlayerController host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The player is fetched once per click, before the id is checked.
        GiraffePlayer player = PlayerController.getPlayerView(host).getPlayer();
        if (v.getId() == R.id.app_video_fullscreen) {
            // Any display model other than 0 is switched to 0.
            if (player.getDisplayModel() == 0) {
                player.setDisplayModel(1);
            } else {
                player.setDisplayModel(0);
            }
        } else if (v.getId() == R.id.app_video_play) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        } else if (v.getId() == R.id.app_video_replay_icon) {
            player.seekTo(0);
            player.start();
        } else if (v.getId() == R.id.app_video_finish) {
            // When onBackPressed returns false, the player did not handle back, so the activity
            // hosting the finish view is closed. That context must be an Activity, or the cast
            // throws.
            if (!player.onBackPressed()) {
                ((Activity) PlayerController.getFinishView(host).getContext()).finish();
            }
        } else if (v.getId() == R.id.app_video_float_close) {
            // Playback stops before the display switches back to model 0.
            player.stop();
            player.setDisplayModel(0);
        } else if (v.getId() == R.id.app_video_float_full) {
            player.setDisplayModel(1);
        } else if (v.getId() == R.id.app_video_clarity) {
            final Activity activity = (Activity) PlayerController.getClarityView(host).getContext();
            // The track dialog is shown only from an AppCompatActivity; other hosts ignore the click.
            if (!(activity instanceof AppCompatActivity)) {
                return;
            }
            TrackSelectorFragment dialog = new TrackSelectorFragment();
            Bundle bundle = new Bundle();
            // The dialog receives the video's fingerprint as its only argument.
            bundle.putString("fingerprint", PlayerController.getTrackVideoView(host).getVideoInfo().getFingerprint());
            dialog.setArguments(bundle);
            dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "player_track");
        }
    }
}
