/*
 * A RelativeLayout that paints the listSelector drawable from its XML attributes across its full
 * size, after its children. Pressed and focused states, touch hotspot, state jumps and animation
 * callbacks are forwarded to that drawable. Each hook falls back to ordinary RelativeLayout
 * behaviour when the attribute is absent.
 */
package com.lorrenix.app.core.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SelectorRelativeLayout extends RelativeLayout {
    public static final int[] selectorAttrs = { android.R.attr.listSelector };

    public final Drawable selector;

    public SelectorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, selectorAttrs, 0, 0);
        selector = typedArray.getDrawable(0);
        typedArray.recycle();

        if (selector != null) {
            // Without this the layout would skip draw and the selector would never appear; the
            // callback routes the drawable's animation redraws to this view.
            setWillNotDraw(false);
            selector.setCallback(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (selector == null) return;

        final int width = getWidth();
        final int height = getHeight();

        // Sizing happens at each draw, so resizing needs no extra handling; painting after super
        // puts the selector over the children.
        selector.setBounds(0, 0, width, height);
        selector.draw(canvas);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void drawableHotspotChanged(float x, float y) {
        // setHotspot is unavailable before Lollipop, so those versions stop here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        super.drawableHotspotChanged(x, y);

        if (selector != null) {
            selector.setHotspot(x, y);
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        if (selector == null || !selector.isStateful()) return;

        // Pushes the view's pressed, focused and other state flags so a state-list selector
        // switches its image.
        selector.setState(getDrawableState());
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();

        if (selector != null) {
            selector.jumpToCurrentState();
        }
    }

    @Override
    public boolean verifyDrawable(Drawable drawable) {
        // Without matching the selector here, redraw requests coming from its animations would be
        // ignored.
        return (drawable == selector) || super.verifyDrawable(drawable);
    }
}
