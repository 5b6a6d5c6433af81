/*
 * When the completable finishes, selects the model's current index in the manager's incognito
 * mode. It then sends the view the normal and incognito tab counts, in that order.
 */
package app.browser.nightmode;

import com.anthonycr.bonsai.CompletableOnSubscribe;

/**
 * Shows the current tab once the tabs are restored.
 */
public class TabLoadTask extends CompletableOnSubscribe {
    public final TabManager manager;

    public TabLoadTask(TabManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete() {
        manager.selectTab(manager.tabModel.getCurrentIndex(), manager.incognito);
        manager.view.setTabPosition(manager.tabModel.getTabCount(false), manager.tabModel.getTabCount(true));
    }
}
