/*
 * Draws a circular progress indicator: a background bitmap with a white anti-aliased stroke arc
 * over it, drawn clockwise from the top. Callers set the background and the arc's bounding
 * rectangle, then call setProgress, which stores a clamped angle and invalidates. onDraw paints
 * only once the background and the bounds are both set.
 */
package com.lorrenix.app.ui.browser.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.lorrenix.app.R;

public class CircleProgressBar extends View {

    public int progress;
    public Bitmap background;
    public Paint paint;
    public RectF ovalBound;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        float stroke = context.getResources().getDimensionPixelSize(R.dimen.media_cpb_stroke_width);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(background != null && ovalBound != null && paint != null){
            canvas.drawBitmap(background, 0, 0, null);
            // The arc starts at -90 degrees, the top, and sweeps 90 + progress degrees, so
            // progress -90 draws nothing and 270 draws a full circle.
            canvas.drawArc(ovalBound, -90, 90 + progress, false, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is measured as a square the width of the background bitmap, so the background
        // has to be set before measuring.
        int square = background.getWidth();
        setMeasuredDimension(square, square);
    }

    /**
     * set the background picture.
     *
     * @param rid drawable resource id
     */
    public void setBackground(int rid) {
        // If the resource is missing, the exception is swallowed and the previous background stays
        // in place.
        try {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(rid);
            background = drawable.getBitmap();
        } catch (Resources.NotFoundException e) {
        }
    }

    public void setOvalBound(RectF rectf) {
        ovalBound = rectf;
    }

    public void setProgress(float p) {
        p = Math.max(0, Math.min(1, p));
        // Maps the fraction to the angle form: 0 gives -90 (empty arc), 0.5 gives 90 (a
        // half-circle sweep of 180), and 1 gives 270 (a full circle).
        setProgress((int) ((p - 0.25) * 360));
    }

    /**
     * @param p : the value is clamped to the range -90 to 450.
     */
    public void setProgress(int p) {

        if (p < -90) {
            p = -90;
        } else if (p > 450) {
            p = 450;
        }

        progress = p;
        invalidate();
    }
}
