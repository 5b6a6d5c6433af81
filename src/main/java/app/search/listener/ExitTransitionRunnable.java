/*
 * Plays the search screen's exit: it hides the search bar, fades out the content layout, then
 * after 300 ms hands off to FinishActivityRunnable, which finishes the activity. The delay gives
 * the fade time to run before the window closes.
 */
package app.search.listener;

import android.os.Handler;

import app.media.util.AnimUtils;

import com.lorrenix.app.ui.search.SearchActivity;

public class ExitTransitionRunnable implements Runnable {
    public final SearchActivity activity;

    public ExitTransitionRunnable(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void run() {
        SearchActivity.getSearchBar(this.activity).hide();
        AnimUtils.hideWithAnimation(this.activity.activity, SearchActivity.getContentLayout(this.activity), AnimUtils.DIR.FADE);
        // new Handler() binds to the calling thread's looper, so run must execute on a looper
        // thread such as the main thread.
        Handler handler = new Handler();
        FinishActivityRunnable finishActivityRunnable = new FinishActivityRunnable(this);
        handler.postDelayed(finishActivityRunnable, 300);
    }
}
