/*
 * Shows suggested URLs from the URL cache in a three-column grid. A click goes through
 * UrlItemClickListener, which looks up the ModelURL at the clicked index and submits its address
 * through the static SearchActivity.
 */
package app.ui.list;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.search.SearchActivity;

import app.ui.fragment.BaseFragment;
import app.cache.CacheManager;
import app.search.listener.adapter.HotSiteAdapter;

public class UrlGridFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public HotSiteAdapter adapter;
    /**
     * Shared by every instance and must be assigned before any cell is clicked.
     */
    public static SearchActivity searchActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        inflateView(inflater, container, R.layout.fragment_simple_list);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Suggested URLs are read from the URL cache once, when the view is created.
        adapter = new HotSiteAdapter(getContext(), CacheManager.getUrlCache().getSuggestedUrls());
        adapter.clickListener = new UrlItemClickListener(this);
        recyclerView.setAdapter(adapter);
        return rootView;
    }
}
