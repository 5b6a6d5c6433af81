/*
 * Handles the browser's overflow menu. The bookmarks and history entries first store a screenshot
 * of the current tab as its thumbnail, then open their activity; settings opens its activity
 * without a screenshot. The two theme entries only store the dark theme flag. Only the three
 * entries that open an activity show the "general" interstitial, and only when one is registered.
 */
package app.ui.browser.controller;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import app.cache.CacheManager;
import app.ads.AdManager;
import app.ads.InterstitialAdSlot;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.bookmark.BookmarkActivity;
import com.lorrenix.app.ui.history.HistoryActivity;
import com.lorrenix.app.ui.main.settings.SettingsActivity;

public class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener
{
    public final ToolbarClickHandler toolbarHandler;
    
    public MenuItemClickHandler(final ToolbarClickHandler toolbarHandler) {
        this.toolbarHandler = toolbarHandler;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        // Looked up on every click. It is null when nothing is registered under "general", so each
        // use checks it first.
        final InterstitialAdSlot adSlot = AdManager.interstitialAds.get("general");
        switch (menuItem.getItemId()) {
            case R.id.menu_bookmarks:
                BrowserUiController.captureTabScreenshot(toolbarHandler.controller);
                BrowserUiController.getActivity(toolbarHandler.controller).startActivity(BookmarkActivity.createIntent(BrowserUiController.getActivity(toolbarHandler.controller), Long.valueOf(0L), true));
                if (adSlot != null) {
                    adSlot.showIfReady();
                }
                return true;
            case R.id.menu_history:
                BrowserUiController.captureTabScreenshot(toolbarHandler.controller);
                BrowserUiController.getActivity(toolbarHandler.controller).startActivity(HistoryActivity.newIntent(BrowserUiController.getActivity(toolbarHandler.controller), true));
                if (adSlot != null) {
                    adSlot.showIfReady();
                }
                return true;
            case R.id.menu_night_mode:
                // Only the preference is written here; no activity or view is touched.
                CacheManager.getPrefs().putBoolean2("_is_dark_theme_", true);
                return true;
            case R.id.menu_normal_mode:
                CacheManager.getPrefs().putBoolean2("_is_dark_theme_", false);
                return true;
            case R.id.menu_settings:
                BrowserUiController.getActivity(toolbarHandler.controller).openActivity(SettingsActivity.class);
                if (adSlot != null) {
                    adSlot.showIfReady();
                }
                return true;
            // false leaves unknown items unhandled, while true marks the click as consumed.
            default:
                return false;
        }
    }
}
