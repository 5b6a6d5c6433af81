// Stand-in for giraffeplayer2's tcking.github.com.giraffeplayer2.DefaultMediaController (library not
// served; its own layout is replaced by views made here): a bar at the bottom of the VideoView with
// play/pause, a seek bar (in thousandths of the duration), the elapsed/total time and a button
// opening the track selector.
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import tcking.github.com.giraffeplayer2.trackselector.TrackSelectorFragment;

public class DefaultMediaController implements MediaController, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, Runnable {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoView videoView;
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView timeView;
    private ImageView trackButton;

    public DefaultMediaController(Context context) {
        this.context = context;
    }

    @Override
    public void bind(VideoView videoView) {
        this.videoView = videoView;
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x80000000);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(this);
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(this);
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        bar.addView(playButton);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(timeView);
        trackButton = new ImageView(context);
        trackButton.setImageResource(android.R.drawable.ic_menu_more);
        trackButton.setContentDescription("Tracks");
        trackButton.setOnClickListener(this);
        bar.addView(trackButton);
        videoView.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void onClick(View v) {
        if (v == trackButton) {
            if (context instanceof FragmentActivity) {
                TrackSelectorFragment fragment = new TrackSelectorFragment();
                Bundle arguments = new Bundle();
                arguments.putString("fingerprint", videoView.getVideoInfo().getFingerprint());
                fragment.setArguments(arguments);
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "player_track");
            }
            return;
        }
        GiraffePlayer player = videoView.getPlayer();
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        GiraffePlayer player = videoView.getPlayer();
        player.seekTo((int) ((long) player.getDuration() * bar.getProgress() / 1000));
        run();
    }

    /** Shows the position, and comes back every second while the player plays. */
    @Override
    public void run() {
        handler.removeCallbacks(this);
        if (!videoView.isCurrentActivePlayer()) {
            return;
        }
        GiraffePlayer player = videoView.getPlayer();
        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        seekBar.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
        timeView.setText(DateUtils.formatElapsedTime(position / 1000) + "/" + DateUtils.formatElapsedTime(duration / 1000));
        if (player.isPlaying()) {
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    public void onPrepared(GiraffePlayer giraffePlayer) {
        run();
    }

    @Override
    public void onStart(GiraffePlayer giraffePlayer) {
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        run();
    }

    @Override
    public void onPause(GiraffePlayer giraffePlayer) {
        playButton.setImageResource(android.R.drawable.ic_media_play);
        run();
    }

    @Override
    public void onCompletion(GiraffePlayer giraffePlayer) {
        playButton.setImageResource(android.R.drawable.ic_media_play);
        run();
    }

    @Override
    public void onError(GiraffePlayer giraffePlayer, int what, int extra) {
        playButton.setImageResource(android.R.drawable.ic_media_play);
        timeView.setText("error " + what);
    }

    @Override
    public void onRelease(GiraffePlayer giraffePlayer) {
        handler.removeCallbacks(this);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        seekBar.setProgress(0);
        timeView.setText("");
    }

    @Override
    public void onDisplayModelChange(int oldModel, int newModel) {
    }
}
