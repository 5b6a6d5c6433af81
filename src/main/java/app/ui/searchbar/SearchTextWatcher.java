/*
 * Reacts to each edit of the search bar text. Empty text puts the screen back into cancel mode and
 * hides the clear button. Non-empty text relabels the cancel button "Go", swaps the tab area for
 * the dynamic results layout, starts a remote suggestion request, and fills the recent-results
 * adapter with matching history entries and cached URLs. All screen changes go through the
 * activity held by the search bar's text listener, so with no listener only the clear button
 * changes.
 */
package app.ui.searchbar;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.cache.CacheManager;
import app.cache.UrlCache;
import app.network.DailymotionApi;
import app.search.listener.SearchBarTextListener;
import app.search.listener.SearchResultCallback;
import app.search.listener.adapter.SearchResultAdapter;
import app.media.util.ListUtils;

import com.greendao.orm.model.ModelURL;
import com.greendao.orm.table.History;
import com.lorrenix.app.ui.search.SearchActivity;
import com.lorrenix.app.ui.search.view.KSearchBar;

import util.Interpolations;

import java.util.ArrayList;
import java.util.List;

public class SearchTextWatcher implements TextWatcher {
    public final KSearchBar searchBar;

    public SearchTextWatcher(KSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // onTextChanged runs on every edit, so each keystroke repeats the whole lookup below.
        String keyword = String.valueOf(charSequence);

        if (TextUtils.isEmpty(keyword)) {
            if (KSearchBar.getTextChangedListener(searchBar) != null) {
                ((SearchBarTextListener) KSearchBar.getTextChangedListener(searchBar)).showCancelMode();
            }
            searchBar.deleteButton.setVisibility(View.GONE);
        } else {
            if (KSearchBar.getTextChangedListener(searchBar) != null) {
                SearchBarTextListener listener = ((SearchBarTextListener) KSearchBar.getTextChangedListener(searchBar));

                SearchActivity.getCancelButton(listener.activity).setText("Go");

                SearchActivity.getDynamicLayout(listener.activity).setVisibility(View.VISIBLE);
                SearchActivity.getTabContainer(listener.activity).setVisibility(View.GONE);

                ArrayList<String> suggestions = new ArrayList<>();


                // The keyword is URL-encoded before it is appended. SearchResultCallback receives
                // the listener, the still-empty suggestions list and the keyword, and handles the
                // response.
                DailymotionApi.loadUrl(Interpolations.concat("http://www.google.com/complete/search?output=firefox&hl=en&q=", Uri.encode(keyword)), new SearchResultCallback(listener, suggestions, keyword));

                UrlCache urlCache = CacheManager.getUrlCache();

                List<ModelURL> onlineUrls;
                // Matching is a case-insensitive substring test on each cached URL; when there are
                // no cached URLs the list stays empty.
                if (ListUtils.isEmpty(urlCache.urls)) {
                    onlineUrls = new ArrayList<>();
                } else {
                    onlineUrls = new ArrayList<>();
                    for (ModelURL item : urlCache.urls) {
                        if (item.getUrl().toLowerCase().contains(keyword.toLowerCase())) {
                            onlineUrls.add(item);
                        }
                    }
                }

                List<ModelURL> items = new ArrayList<>();
                items.addAll(onlineUrls);

                List<ModelURL> history = History.search(keyword);
                // At most three history matches are placed ahead of the URL matches. For example,
                // 5 history hits and 12 URL hits give 3 + 12 = 15 items, which the cap below trims
                // to the 3 history hits plus the first 7 URLs.
                items.addAll(0, history.size() > 3 ? history.subList(0, 3) : history);

                if (items.size() > 10) {
                    items = items.subList(0, 10);
                }

                // The keyword is set on the adapter before the new items are added; clearing and
                // notifying first removes the previous results from view.
                SearchActivity.getRecentAdapter(listener.activity).keyword = keyword;
                SearchResultAdapter recentAdapter = SearchActivity.getRecentAdapter(listener.activity);
                recentAdapter.items.clear();
                recentAdapter.notifyDataSetChanged();
                SearchActivity.getRecentAdapter(listener.activity).addItems(items);
            }
            searchBar.deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
