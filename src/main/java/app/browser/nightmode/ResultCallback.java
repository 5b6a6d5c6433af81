/*
 * Bonsai CompletableAction for an incoming intent that reuses mainTab. When shouldClose is false,
 * it clears pendingResult, opens the intent's data URI with false, clears the tab and completes.
 * When shouldClose is true, it opens the data URI with true and completes without clearing. A null
 * intent counts as one without data.
 */
package app.browser.nightmode;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.anthonycr.bonsai.CompletableAction;
import com.anthonycr.bonsai.CompletableSubscriber;

// Releases the main tab, then opens the intent's URL in it
public class ResultCallback implements CompletableAction {
     public final TabState mainTab;
     public final Intent intent;
     public final boolean shouldClose;
     public final Activity activity;

    public ResultCallback(TabState mainTab, Intent intent, boolean shouldClose, Activity activity) {
        this.mainTab = mainTab;
        this.intent = intent;
        this.shouldClose = shouldClose;
        this.activity = activity;
    }

    @Override
    public void onSubscribe(CompletableSubscriber result) {
        mainTab.release();
            if (!shouldClose) {
                mainTab.pendingResult = null;
                String url = intent != null ? intent.getDataString() : null;
                if (!TextUtils.isEmpty(url)) {
                    mainTab.openUrl(activity, url, false);
                } else {
                    // An empty data string becomes null here, so openUrl gets null for both
                    // missing and empty data; the shouldClose path passes an empty string through
                    // unchanged.
                    mainTab.openUrl(activity, (String) null, false);
                }
                mainTab.clear();
                result.onComplete();
                return;
            }
            String data = intent != null ? intent.getDataString() : null;
            mainTab.openUrl(activity, data, true);
            result.onComplete();
    }
}
