/*
 * Maps an app range onto SeekBar's zero-based progress by subtracting min on the way in and adding
 * it back on the way out. It listens to its own touch events to know when a drag is in progress,
 * so outside updates don't fight the user's thumb.
 */
package com.lorrenix.app.ui.player_music.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar over the range min..max. Values set while the user drags are ignored; when the drag
 * ends the listener gets the value dropped on.
 */
public class Slider extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public int min;
    public boolean dragging;
    public OnValueChangedListener onValueChangedListener;

    public interface OnValueChangedListener {
        void onSeek(int value);
    }

    public Slider(Context context) {
        super(context);
        setOnSeekBarChangeListener(this);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    /**
     * Kept here only and not passed to SeekBar; call it before setMax, which subtracts the current
     * min.
     */
    @Override
    public void setMin(int min) {
        this.min = min;
    }

    @Override
    public synchronized void setMax(int max) {
        // E.g. min 10 and max 70 give progress 0 to 60; a max below min gives 0.
        super.setMax(Math.max(0, max - min));
    }

    public void setValue(int value) {
        if (!dragging) {
            // E.g. value 40 with min 10 sets progress 30.
            setProgress(value - min);
        }
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.onValueChangedListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        dragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        dragging = false;
        if (onValueChangedListener != null) {
            // Progress 30 with min 10 reports 40.
            onValueChangedListener.onSeek(getProgress() + min);
        }
    }
}
