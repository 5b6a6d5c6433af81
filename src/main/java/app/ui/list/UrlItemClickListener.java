/*
 * Maps a click at an adapter index to a URL submission: the ModelURL at that index in the
 * fragment's adapter is read, and its URL is passed to SearchActivity.submitUrl.
 */
package app.ui.list;

import com.greendao.orm.model.ModelURL;

import app.ui.adapter.ItemListAdapter;

public class UrlItemClickListener implements ItemListAdapter.OnItemClickedListener {
    public final UrlGridFragment fragment;

    public UrlItemClickListener(UrlGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(int index) {
        ModelURL url = (ModelURL) fragment.adapter.items.get(index);
        fragment.searchActivity.submitUrl(url.getUrl());
    }
}
