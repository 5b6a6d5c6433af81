package app.search.listener;

import app.ui.adapter.ItemListAdapter;

import com.greendao.orm.model.ModelURL;
import com.lorrenix.app.ui.search.SearchActivity;

public class HotSiteClickListener implements ItemListAdapter.OnItemClickedListener {
    public final SearchActivity activity;

    public HotSiteClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onItemClicked(int num) {
        // The position indexes the recent adapter's items, which must be ModelURL; any other type
        // throws ClassCastException.
        ModelURL url = (ModelURL) SearchActivity.getRecentAdapter(this.activity).items.get(num);
        SearchActivity.getSearchBar(this.activity).setText(url.getName());
        this.activity.hideKeyboard();
        if (url.getUrl().contains("http")) {
            SearchActivity.launchUrl(this.activity, url.getUrl());
        } else {
            SearchActivity.launchUrl(this.activity, new StringBuilder("http://").append(url.getUrl()).toString());
        }
    }
}
