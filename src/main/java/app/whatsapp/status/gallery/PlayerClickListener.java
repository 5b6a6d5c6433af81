package app.whatsapp.status.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorrenix.app.R;

import a.b.k.a.m_2;

import m.a.a.a.G;

public class PlayerClickListener
        implements View.OnClickListener {

    public final PlayerController host;

    public PlayerClickListener(PlayerController host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        G player = PlayerController.getPlayerView(host).getPlayer();
        if (v.getId() == R.id.app_video_fullscreen) {
            // Any v other than 0 is switched to 0 through d.
            if (player.v == 0) {
                player.d(1);
            } else {
                player.d(0);
            }
        } else if (v.getId() == R.id.app_video_play) {
            if (player.isPlaying()) {
                player.e(4);
                player.p.sendEmptyMessage(2);
                player.r.e(player);
            } else {
                player.start();
            }
        } else if (v.getId() == R.id.app_video_replay_icon) {
            player.seekTo(0);
            player.start();
        } else if (v.getId() == R.id.app_video_finish) {
            if (!player.f()) {
                ((Activity) PlayerController.getFinishView(host).getContext()).finish();
            }
        } else if (v.getId() == R.id.app_video_float_close) {
            player.g();
            player.d(0);
        } else if (v.getId() == R.id.app_video_float_full) {
            player.d(1);
        } else if (v.getId() == R.id.app_video_clarity) {
            final Activity activity = (Activity) PlayerController.getClarityView(host).getContext();
            // The track dialog is shown only from an m_2 activity; other hosts ignore the click.
            if (!(activity instanceof m_2)) {
                return;
            }
            m.a.a.a.a.e_2 dialog = new m.a.a.a.a.e_2();
            Bundle bundle = new Bundle();
            // The dialog receives the video's fingerprint and is shown under the tag player_track.
            bundle.putString("fingerprint", PlayerController.getTrackVideoView(host).getVideoInfo().h);
            dialog.setArguments(bundle);
            dialog.show(((m_2) activity).p(), "player_track");
        }
    }
}
