/*
 * Turns a NestedScrollView's vertical scroll into ScrollCallback events. An upward scroll only
 * reports toolbar visibility. Any other scroll on a non-empty adapter also checks for the exact
 * bottom and then reports visibility. Visibility is true once the offset passes 300 dp as
 * converted by FormatUtils.
 */
package app.ui;

import android.support.v4.widget.NestedScrollView;

import app.media.util.FormatUtils;
import app.ui.adapter.ItemListAdapter;

public class ScrollListener implements NestedScrollView.OnScrollChangeListener {
    public ItemListAdapter adapter;
    public ScrollCallback callback;

    public ScrollListener(ItemListAdapter adapter, ScrollCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // A larger old offset means the view moved up. That case returns early, so it never
        // triggers onListEnd.
        if (oldScrollY > scrollY) {
            if (callback != null) {
                if (scrollY > FormatUtils.dpToPx(300)) {
                    callback.onToolbarVisibilityChanged(true);
                } else {
                    callback.onToolbarVisibilityChanged(false);
                }
            }

            return;
        }

        if (adapter.items.size() < 1) {
            return;
        }

        // The bottom is an exact match of the child's height minus the viewport. For example, a
        // 2000 px child in an 800 px view fires only at scrollY 1200.
        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
            if (callback != null) {
                callback.onListEnd();
            }
        }

        if (callback != null) {
            if (scrollY > FormatUtils.dpToPx(300)) {
                callback.onToolbarVisibilityChanged(true);
            } else {
                callback.onToolbarVisibilityChanged(false);
            }
        }
    }
}
