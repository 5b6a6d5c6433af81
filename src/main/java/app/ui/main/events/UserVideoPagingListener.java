/*
 * Turns reaching the end of the list into a load-more. It calls autoLoadMore only when neither the
 * activity's loading flag nor the refresh layout reports a load in progress, which guards against
 * duplicate page requests. Toolbar visibility changes are ignored.
 */
package app.ui.main.events;

import app.ui.ScrollCallback;
import com.lorrenix.app.ui.main.UserVideoListActivity;

public class UserVideoPagingListener implements ScrollCallback {

    public final UserVideoListActivity activity;

    public UserVideoPagingListener(UserVideoListActivity listener) {
        this.activity = listener;
    }


    @Override
    public void onToolbarVisibilityChanged(boolean isVisible) {

    }

    @Override
    public void onListEnd() {
        // end of the visible list
        if (!UserVideoListActivity.isLoading(this.activity)) {
            if (!UserVideoListActivity.getRefreshLayout(this.activity).isLoading()) {
                // Triggers the layout's autoLoadMore rather than calling the loader directly.
                UserVideoListActivity.getRefreshLayout(this.activity).autoLoadMore();
            }
        }
    }
}
