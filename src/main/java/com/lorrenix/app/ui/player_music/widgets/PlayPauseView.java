package com.lorrenix.app.ui.player_music.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The play/pause button of the music players: shows the play icon while paused and the pause icon
 * while playing.
 */
public class PlayPauseView extends ImageView {

    public PlayPauseView(Context context) {
        super(context);
        setPaused();
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaused();
    }

    public void setPaused() {
        setImageResource(android.R.drawable.ic_media_play);
    }

    public void setPlaying() {
        setImageResource(android.R.drawable.ic_media_pause);
    }
}
