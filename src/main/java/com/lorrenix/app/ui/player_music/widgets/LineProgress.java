/*
 * Draws a progress bar as one filled rectangle whose right edge comes from the stored percentage;
 * setLineProgress clamps the value and asks for a redraw.
 */
package com.lorrenix.app.ui.player_music.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar filled from the left by a percentage (0 to 100) of its width.
 */
public class LineProgress extends View {

    public final Paint paint = new Paint();
    public int lineProgress;

    public LineProgress(Context context) {
        super(context);
        paint.setColor(0xffff4081);
    }

    public LineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffff4081);
    }

    public void setLineProgress(int percent) {
        // Values like 150 or -5 become a full or an empty bar instead of spilling past the view.
        lineProgress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division keeps fractional widths, e.g. 37 percent of 300 px is 111 px.
        canvas.drawRect(0, 0, getWidth() * lineProgress / 100f, getHeight(), paint);
    }
}
