/*
 * Toolbar image button that tints itself by state: the theme action color normally, yellow while
 * pressed and gray when disabled, with the pressed tint cleared later by a delayed
 * ToolbarColorUpdater.
 */
package com.lorrenix.app.ui.browser.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.browser.nightmode.ToolbarColorUpdater;
import app.media.util.AppContext;

import com.lorrenix.app.R;

public class ToolbarButton extends AppCompatImageButton {

    /**
     * Posts the ToolbarColorUpdater 200 ms after a release or cancel.
     */
    public Handler handler = new Handler();

    public ToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.imageButtonStyle);

        setColorFilter(AppContext.resolveThemeColor(getContext(), R.attr.mainActionButtonColor));
    }

    /**
     * Unlike the attribute constructor, this one applies no initial tint; the caller sets it.
     */
    public ToolbarButton(Context context) {
        super(context, null, R.attr.imageButtonStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled buttons skip the press tint, so the gray set by setEnabled stays.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setColorFilter(ContextCompat.getColor(getContext(), R.color.colorYellow));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.postDelayed(new ToolbarColorUpdater(this), 200);
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGray));
        }
        else {
            setColorFilter(AppContext.resolveThemeColor(getContext(), R.attr.mainActionButtonColor));
        }

        super.setEnabled(enabled);
    }

}
