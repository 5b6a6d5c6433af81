/*
 * Shows cached suggestion strings in a two-column grid. A cell click goes to
 * StringItemClickListener, which reads the string back from this fragment's adapter and submits it
 * as a query through the static SearchActivity.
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

import java.util.ArrayList;

import app.ui.fragment.BaseFragment;
import app.cache.CacheManager;
import app.search.listener.adapter.BuzzAdapter;

public class StringGridFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public BuzzAdapter adapter;
    /**
     * Static, so every instance shares one activity reference; it must be set before a cell is
     * clicked.
     */
    public static SearchActivity searchActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        inflateView(inflater, container, R.layout.fragment_simple_list);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        // Suggestions are read from the suggestion cache once, when the view is created.
        ArrayList<String> suggestions = CacheManager.getSuggestionCache().suggestions;
        adapter = new BuzzAdapter(getContext(), suggestions);
        adapter.clickListener = new StringItemClickListener(this);
        recyclerView.setAdapter(adapter);
        return rootView;
    }
}
