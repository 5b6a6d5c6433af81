package app.web.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.ui.browser.controller.SoftKeyboardListener;

import java.util.HashMap;

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public static HashMap<SoftKeyboardToggleListener, SoftKeyboardWatcher> watchers = new HashMap<>();
    public View contentView;
    public SoftKeyboardToggleListener listener;
    public float density = 1;

    /**
     * Interface to callback to when an event takes place
     *
     */
    public interface SoftKeyboardToggleListener {
    }

    /**
     * Links this with the first child of the Activity's content view and the
     * callback listener
     */
    public SoftKeyboardWatcher(Activity context, SoftKeyboardToggleListener listener) {
        this.listener = listener;
        // The content view and its first child must exist, or the constructor throws
        // NullPointerException.
        ViewGroup parentGroup = (ViewGroup) context.findViewById(android.R.id.content);
        contentView = parentGroup.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // get the ratio between DIP and pixels
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Runs on every layout pass, so the same state can be reported many times. The listener must
     * be a SoftKeyboardListener or the cast throws ClassCastException.
     */
    @Override
    public void onGlobalLayout() {

        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);

        // For example, a 1920 px root with a visible frame from 0 to 1000 at density 3 gives 920
        // px, about 307 dp, which is reported as open.
        int screenHeight = contentView.getRootView().getHeight();

        // r.bottom is the position above soft keypad
        int keypadHeight = screenHeight - (r.bottom - r.top);

        // Convert the pixels to dp.
        float dp = keypadHeight / density;

        // Based on the height of the visible part of the screen, decide if the
        // keypad is open or closed
        if (listener != null) {
            ((SoftKeyboardListener) listener).onKeyboardVisibilityChanged(dp > 200);
        }
    }
}
