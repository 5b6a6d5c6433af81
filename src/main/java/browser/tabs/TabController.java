package browser.tabs;

import android.content.DialogInterface;
import android.view.View;

/**
 * Browser-level operations that the tab layer calls. This file only declares them, so the
 * behaviour depends on each implementation.
 */
public interface TabController {

    void onProgress(int progress);

    void updateTabCount(int current, int total);

    void selectTab(int index, boolean animate);

    void showConfirmDialog(DialogInterface.OnClickListener listener);

    void openNewTab(String url, boolean visible);

    void setFullscreen(boolean fullscreen);

    void setNightMode(boolean nightMode);

    void onCreateSiteNavigation();

    void closeTab(int index, boolean animate);

    void onShowPopWindow();

    void reloadTab();

    void setAddressBarData();

    void setDownloadManagerData();

    void setManagerWifi();

    void setTabView(View view);
}
