/*
 * Declares the callbacks a tab UI exposes to its host: load progress, separate normal and
 * incognito tab counts, active tab, fullscreen and loading state, and opening, reloading, closing
 * and clearing tabs.
 */
package browser.tabs;

import android.content.DialogInterface;
import android.view.View;

public interface TabController {

    void onProgress(int progress);

    /**
     * Normal and incognito tabs are counted separately.
     */
    void setTabPosition(int normalCount, int incognitoCount);

    void setTabActive(int index, boolean incognito);

    void setTabDialogListener(DialogInterface.OnClickListener listener);

    boolean openNewTab(String url, boolean visible);

    void setFullscreen(boolean fullscreen);

    void setLoading(boolean canGoForward);

    void onNewTab();

    void setTabState(int index, boolean incognito);

    void hideTabs();

    void reloadTab();

    void clearTabs();

    void onReload();

    void onClose();

    void onSettingChanged(String url, boolean explicit);

    void openTab(boolean incognito);

    void setTabView(View view);
}
