/*
 * Browser address bar widget with a search field and refresh/stop, bookmark and downloads buttons,
 * all handled by one click listener. A click does anything only after setOnAddressBarListener has
 * received an AddressBarListener, whose controller yields the activity and its current tab.
 * setLoading keeps the loading flag and the refresh icon in step, and the refresh click uses that
 * flag to choose between stopping and reloading. setText decides what the search field shows, and
 * a click on the search field opens a separate search screen seeded from the current page.
 */
package com.lorrenix.app.ui.browser.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import app.media.util.ToastUtils;
import app.ui.browser.controller.AddressBarListener;
import app.ui.browser.controller.BrowserRefreshTask;
import app.ui.browser.controller.BrowserUiController;
import app.web.util.UrlUtils;
import app.browser.nightmode.BrowserTab;

import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.main.filemanager.FMActivity;
import com.lorrenix.app.ui.search.SearchActivity;

public class KAddressBar extends LinearLayout implements View.OnClickListener {

    public TextView searchBar;

    public ImageView refreshButton;

    public ImageView bookmarkButton;

    public ImageView downloadsButton;

    public OnAddressBarListener listener;

    /**
     * True while a page is loading, as last set by setLoading; decides whether the refresh button
     * stops or reloads the current tab.
     */
    public boolean loading = false;

    public ImageView prefixIcon;

    public KAddressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = inflate(context, R.layout.browser_widget_address_bar, this);

        // Any exception here is only printed, so the bar is still built; fields from the failing
        // step onward stay null.
        try {
            searchBar = (TextView) view.findViewById(R.id.searchBar);
            refreshButton = (ImageView) view.findViewById(R.id.buttonRefresh);
            bookmarkButton = (ImageView) view.findViewById(R.id.buttonBookmark);
            downloadsButton = (ImageView) view.findViewById(R.id.buttonDownloads);
            prefixIcon = (ImageView) view.findViewById(R.id.imageSearch);

            searchBar.setOnClickListener(this);
            refreshButton.setOnClickListener(this);
            bookmarkButton.setOnClickListener(this);
            downloadsButton.setOnClickListener(this);

            // Refresh starts hidden; setRefreshVisible is the only method here that shows it.
            setRefreshVisible(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRefreshVisible(boolean visible) {
        refreshButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * True shows the remove icon and false the add icon; the bookmark click itself does not call
     * this.
     */
    public void setBookmarkState(boolean is_bookmark) {
        if (is_bookmark) {
            bookmarkButton.setImageResource(R.drawable.ic_browser_bookmark_remove);
        }
        else {
            bookmarkButton.setImageResource(R.drawable.ic_browser_bookmark_add);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchBar) {
            // Every branch ignores the click until a listener is set, then casts it to
            // AddressBarListener, so a listener of any other OnAddressBarListener type throws
            // ClassCastException.
            OnAddressBarListener listener = this.listener;
            if (listener != null) {
                AddressBarListener addressBarListener = (AddressBarListener) listener;
                BrowserTab tab = BrowserUiController.getActivity(addressBarListener.controller).currentTab();
                // Without a current tab, title and url stay empty strings, so the checks below
                // never see null.
                String title = "";
                String url = "";
                if (tab != null) {
                    title = tab.tabInfo.title;
                    url = tab.getUrl();
                }
                // A page whose title equals the untitled label also gets an empty query; any other
                // page passes its url, not its title, so a page titled News sends its address as
                // the query.
                String untitled = BrowserUiController.getActivity(addressBarListener.controller).getString(R.string.browser_untitled);
                // Blank, internal and home pages open the search screen with an empty query
                String query = TextUtils.equals(UrlUtils.isInternalPage(url) || url.contains("data:text/html") || url.equals("about:blank")
                        ? untitled : title, untitled) ? "" : url;
                Intent intent = new Intent(BrowserUiController.getActivity(addressBarListener.controller), SearchActivity.class);
                // The no-animation flag together with overridePendingTransition(0, 0) below makes
                // the search screen appear without a transition.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("query", query);
                BrowserUiController.getActivity(addressBarListener.controller).startActivity(intent);
                BrowserUiController.getActivity(addressBarListener.controller).overridePendingTransition(0, 0);
                // The general interstitial is looked up after the search screen starts and is
                // skipped when no slot is registered under that key.
                InterstitialAdSlot adSlot = AdManager.interstitialAds.get("general");
                if (adSlot != null) {
                    adSlot.showIfReady();
                }
            }
        }
        else if (v.getId() == R.id.buttonRefresh) {
            OnAddressBarListener listener = this.listener;
            if (listener != null) {
                if (loading) {
                    BrowserTab tab = BrowserUiController.getActivity(((AddressBarListener) listener).controller).currentTab();
                    if (tab != null) {
                        tab.stopLoading();
                    }
                }
                else {
                    BrowserTab tab = BrowserUiController.getActivity(((AddressBarListener) listener).controller).currentTab();
                    if (tab != null) {
                        tab.reload();
                    }
                }
            }
        }
        else if (v.getId() == R.id.buttonBookmark) {
            OnAddressBarListener listener = this.listener;
            if (listener != null) {
                AddressBarListener addressBarListener = (AddressBarListener) listener;
                BrowserTab tab = BrowserUiController.getActivity(addressBarListener.controller).currentTab();
                if (tab != null) {
                    String url = tab.getUrl();
                    String title = tab.tabInfo.title;
                    // The toggle is keyed on the url: an existing bookmark is removed and the
                    // state refreshed at once, otherwise a new one is saved with the tab's title.
                    if (Bookmark.isContained(url)) {
                        Bookmark.removeItem(url);
                        addressBarListener.controller.updateBookmarkState();
                        ToastUtils.showToast(BrowserUiController.getActivity(addressBarListener.controller), "Bookmark removed", true);
                    }
                    else {
                        new Bookmark(title, url).save();
                        // After a save, a BrowserRefreshTask is posted on the clicked view with a
                        // 400 ms delay instead of updating state inline.
                        v.postDelayed(new BrowserRefreshTask(addressBarListener), 400L);
                    }
                }
            }
        }
        else if (v.getId() == R.id.buttonDownloads) {
            OnAddressBarListener listener = this.listener;
            if (listener != null) {
                // Opens the file manager with argument 0, then tries the same general interstitial
                // as the search click.
                FMActivity.start(BrowserUiController.getActivity(((AddressBarListener) listener).controller), 0);
                InterstitialAdSlot adSlot = AdManager.interstitialAds.get("general");
                if (adSlot != null) {
                    adSlot.showIfReady();
                }
            }
        }
    }

    public void setIncognitoMode(boolean incognito) {
        refreshIncognitoState();
    }

    public void refreshIncognitoState() {
    }

    public void setOnAddressBarListener(OnAddressBarListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the icon to cancel while loading and back to refresh afterwards, then stores the flag
     * that the refresh click reads.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            refreshButton.setImageResource(R.drawable.ic_browser_cancel);
        }
        else {
            refreshButton.setImageResource(R.drawable.ic_browser_refresh);
        }

        loading = isLoading;
    }

    public void setText(String text) {
        // Empty, internal and home pages show the untitled label
        String untitled = getContext().getString(R.string.browser_untitled);

        // The null test comes first so the string calls after it never run on null; a regular page
        // url hides the prefix icon and is shown as is.
        if (text == null || text.equals(untitled) || text.contains("data:text/html") || UrlUtils.isInternalPage(text) || text.equals("about:blank")) {
            prefixIcon.setVisibility(VISIBLE);
            searchBar.setText(untitled);
        }
        else {
            prefixIcon.setVisibility(GONE);
            searchBar.setText(text);
        }
    }

    /**
     * Marker type with no methods; the click handlers require the actual listener to be an
     * AddressBarListener.
     */
    public interface OnAddressBarListener {

    }

}
