/*
 * Shows or hides the soft keyboard for the search activity, depending on the show flag. As a
 * Runnable it can be posted so the change happens once the view is ready.
 */
package app.search.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorrenix.app.ui.search.SearchActivity;

public class KeyboardToggleRunnable implements Runnable {
    public final SearchActivity activity;
    public final boolean show;
    public final View target;

    public KeyboardToggleRunnable(SearchActivity searchActivity, boolean show, View view) {
        this.activity = searchActivity;
        this.show = show;
        this.target = view;
    }

    @Override
    public void run() {
        // Any exception from the input method service is printed and swallowed, so a failed toggle
        // never reaches the caller.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                if (this.show) {
                    // Flag 1 is SHOW_IMPLICIT; this toggles, so a keyboard that is already open
                    // closes instead.
                    inputMethodManager.toggleSoftInput(1, 0);
                } else {
                    // Hiding needs the target view's window token, so target must be non-null when
                    // show is false.
                    inputMethodManager.hideSoftInputFromWindow(this.target.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
