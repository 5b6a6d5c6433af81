/*
 * Drives seeking from the controller's seek bar. Starting a drag marks the host as seeking, keeps
 * the controller shown, cancels handler message 1 and, if seekOnDrag is set, mutes music audio.
 * Each user move computes the target time and updates the current-time text, and it seeks at once
 * only when seekOnDrag is set. Releasing the bar seeks if that was deferred, restores the default
 * timeout, unmutes, clears seeking and queues message 1 for 1000 ms later.
 */
package app.whatsapp.status.gallery;

import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;

import com.lorrenix.app.R;

import com.github.tcking.viewquery.ViewQuery;

import tcking.github.com.giraffeplayer2.GiraffePlayer;

public class PlayerSeekBarListener
        implements SeekBar.OnSeekBarChangeListener {

    public final PlayerController host;

    public PlayerSeekBarListener(PlayerController host) {
        this.host = host;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        host.seeking = true;
        host.show(3600000);
        PlayerController.getHandler(host).removeMessages(1);
        if (host.seekOnDrag) {
            // Muted only in seekOnDrag mode, while onStopTrackingTouch unmutes in either mode.
            PlayerController.getAudioManager(host).setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (!fromuser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.

            return;
        }

        // Only the currently active player reacts to the bar's moves.
        if (!PlayerController.getControl(host).isCurrentActivePlayer())
            return;

        ViewQuery view = PlayerController.getViewHelper(host);
        view.id(R.id.app_video_status);
        if (view.view() != null) {
            view.view().setVisibility(View.GONE);
        }
        GiraffePlayer player = PlayerController.getVideoView(host).getPlayer();
        double duration = player.getDuration();
        // Progress is treated as thousandths of the duration; for example, progress 250 with a
        // duration of 60000 gives 250 / 1000 * 60000 = 15000.
        int newposition = (int) (progress * 1.0 / 1000.0 * duration);
        String time = PlayerController.formatTime(host, newposition);
        // Without seekOnDrag only the time label moves, and the seek waits for
        // onStopTrackingTouch.
        if (host.seekOnDrag) {
            player.seekTo(newposition);
        }
        ViewQuery position = PlayerController.getTimeViewHelper(host);
        position.id(R.id.app_video_currentTime);
        position.text(time);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (!PlayerController.getStopControl(host).isCurrentActivePlayer())
            return;

        GiraffePlayer player = PlayerController.getStopVideoView(host).getPlayer();
        if (!host.seekOnDrag) {
            double duration = player.getDuration();
            // Uses the same thousandths formula as onProgressChanged, applied to the bar's final
            // progress.
            int newposition = (int) (bar.getProgress() * 1.0 / 1000.0 * duration);
            player.seekTo(newposition);
        }
        host.show(PlayerController.getDefaultTimeout(host));

        PlayerController.getStopHandler(host).removeMessages(1);
        PlayerController.getStopAudioManager(host).setStreamMute(AudioManager.STREAM_MUSIC, false);
        // seeking is cleared just before message 1 is queued 1000 ms out.
        host.seeking = false;
        PlayerController.getResumeHandler(host).sendEmptyMessageDelayed(1, 1000);
    }
}
