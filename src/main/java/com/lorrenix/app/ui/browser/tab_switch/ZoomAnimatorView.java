/*
 * Draws a rectangle that moves from startRect to endRect as progress goes from 0 to 1, with its
 * rounded corners flattening to square. In Rectangle shape it also fills the view with a mask that
 * darkens as progress grows; once a bitmap is set, the bitmap is drawn scaled into the rectangle
 * instead. setRects must be called before setProgress.
 */
package com.lorrenix.app.ui.browser.tab_switch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.tabswitch.ShapeType;

@SuppressLint({"DrawAllocation"})
public class ZoomAnimatorView extends View {
    public final RectF endRect;
    public float cornerRadius;
    public RectF currentRect;
    public Bitmap bitmap;
    public Paint bitmapPaint;
    public Paint maskPaint;
    public int maskColor;
    public ShapeType shape;
    public final RectF startRect;

    
    public ZoomAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.startRect = new RectF();
        this.endRect = new RectF();
        this.currentRect = new RectF();
        this.cornerRadius = 0.0f;
        this.maskColor = 0;
        this.maskPaint = new Paint();
        this.bitmapPaint = new Paint();
        this.bitmap = null;
        this.shape = ShapeType.Rectangle;
        // -1 is opaque white.
        this.maskPaint.setColor(-1);
    }

    
    public void setRects(RectF rectStart, RectF rectEnd) {
        this.startRect.set(rectStart);
        this.endRect.set(rectEnd);
        // Half the width, so a square start rect is drawn as a circle.
        this.cornerRadius = this.startRect.width() / 2.0f;
        this.currentRect.set(this.startRect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rectangle shape fills the view with the mask and then draws a white rounded rect; bitmap
        // shape draws a white rect with the bitmap scaled into it.
        if (this.shape == ShapeType.Rectangle) {
            canvas.drawColor(this.maskColor);
            canvas.drawRoundRect(this.currentRect, this.cornerRadius,
                    this.cornerRadius, this.maskPaint);
        } else {
            canvas.drawRect(this.currentRect,
                    this.maskPaint);
            if (this.bitmap != null) {
                canvas.drawBitmap(this.bitmap, new Rect(0, 0,
                        this.bitmap.getWidth(), this.bitmap.getHeight()), this.currentRect, this.bitmapPaint);
            }
        }
    }
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.shape = ShapeType.Bitmap;
    }

    
    public void setProgress(float progress) {
        // Fade the mask in to alpha 125 while keeping its RGB.
        this.maskColor = ((((int) (progress * 125.0f))) << 24) |
                (this.maskColor & 16777215);

        this.cornerRadius = (this.startRect.width() /2) * (1.0f - progress);
        // Linear blend; e.g. left 100 to 0 at progress 0.25 gives 75.
        this.currentRect.left = (this.startRect.left * (1.0f - progress)) + (this.endRect.left * progress);
        this.currentRect.top = (this.startRect.top * (1.0f - progress)) + (this.endRect.top * progress);
        this.currentRect.right = (this.startRect.right * (1.0f - progress)) + (this.endRect.right * progress);
        this.currentRect.bottom = (this.startRect.bottom * (1.0f - progress)) + (this.endRect.bottom * progress);
        invalidate();
    }

    public void setBitmapAlpha(int bitmapAlpha) {
        this.bitmapPaint.setAlpha(bitmapAlpha);
    }
}
