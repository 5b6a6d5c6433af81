/*
 * Shows stored history entries as a vertical list. A click on an entry goes through
 * HistoryItemClickListener, which reads the entry from this fragment's adapter and opens its URL
 * through the shared static SearchActivity.
 */
package app.ui.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.greendao.orm.table.History;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.search.SearchActivity;

import app.ui.fragment.BaseFragment;
import app.search.listener.adapter.HistoryAdapter;

public class HistoryFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public HistoryAdapter adapter;
    /**
     * Static and shared by every instance; it must be assigned before any item is clicked, because
     * the click listener calls through it.
     */
    public static SearchActivity searchActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        inflateView(inflater, container, R.layout.fragment_simple_list);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // History.getAll() is read once, when the view is created.
        adapter = new HistoryAdapter(context, History.getAll());
        adapter.clickListener = new HistoryItemClickListener(this);
        recyclerView.setAdapter(adapter);
        return rootView;
    }
}
