package app.ui.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.greendao.orm.model.ModelChannel;
import com.greendao.orm.model.ModelUser;
import com.greendao.orm.response.RespData;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.main.MainActivity;

import java.util.ArrayList;

import app.network.ApiClient;
import app.network.DailymotionApi;
import app.network.DataCallback;
import app.network.RetrofitCallback;
import app.cache.CacheManager;
import app.home.adapter.ChannelAdapter;
import app.home.adapter.UserAdapter;
import com.media.app.ui.RecyclerItemClickListener;
import com.media.app.ui.ScrollCallback;
import app.ui.ScrollListener;
import app.ui.fragment.BaseFragment;
import c.o.a.b.a.h_2;

/**
 * Shows a row of cached channels above a list of popular users. Users are fetched one page at a
 * time as the end of the list is reached.
 */
public class UserListFragment extends BaseFragment {

    public static UserListFragment newInstance() {
        Bundle args = new Bundle();
        UserListFragment fragment = new UserListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView channelRecycler;
    private RecyclerView userRecycler;
    private ChannelAdapter channelAdapter;
    private UserAdapter userAdapter;
    private h_2 refreshLayout;
    /**
     * The next page to request, starting at 1. A reset sets it back to 1, and each successful
     * response adds 1.
     */
    private int page = 1;
    /**
     * Set while a request is in flight, so overlapping calls to loadUsers are dropped rather than
     * sent twice.
     */
    private boolean loading = false;
    private NestedScrollView scrollView;

    public UserListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once and returned as is afterwards, so coming back to this
        // fragment keeps the users already loaded.
        if (rootView == null) {
            inflateView(inflater, container, R.layout.fragment_user_list);

            scrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollView);
            refreshLayout = (h_2) rootView.findViewById(R.id.refreshLayout);
            refreshLayout.a(new c.o.a.a.c_2(context));
            c.o.a.b.c.c_2.d = "";
            c.o.a.b.c.c_2.c_3 = "Loading...";
            c.o.a.b.c.c_2.b = "";
            c.o.a.b.c.c_2.a = "";
            final c.o.a.b.c.c_2 footer = new c.o.a.b.c.c_2(context);

            refreshLayout.a(footer);

            channelRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerChannel);
            channelAdapter = new ChannelAdapter(context, new ArrayList<ModelChannel>());
            channelRecycler.setAdapter(channelAdapter);

            userRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            userRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // The outer NestedScrollView does the scrolling, and the end-of-list check is attached
            // to that view rather than to this list.
            userRecycler.setNestedScrollingEnabled(false);
            userAdapter = new UserAdapter(context, new ArrayList<ModelUser>());
            userRecycler.setAdapter(userAdapter);
            refreshLayout.a(new TrendingRefreshListener());
            refreshLayout.a(new TrendingLoadMoreListener());

            channelAdapter.clickListener = new ChannelItemClickListener();
            userAdapter.clickListener = new UserItemClickListener();

            ScrollListener listener = new ScrollListener(userAdapter, new ScrollCallback() {
                @Override
                public void onListEnd() {
                    // Skipped while a request is running or the refresh layout already reports
                    // loading, so one list end starts at most one fetch.
                    if (!loading && !refreshLayout.isLoading())
                        refreshLayout.f();
                }

                @Override
                public void onToolbarVisibilityChanged(boolean visible) {
                }
            });
            scrollView.setOnScrollChangeListener(listener);
        }
        return rootView;
    }

    @Override
    public void loadData() {
        refreshLayout.h();
    }

    private void resetAndLoad() {
        page = 1;
        // Channels always come from the cache, never from the network, on every reset.
        channelAdapter.items = CacheManager.getChannelCache().list;
        channelAdapter.a_3.b();
        loadUsers();

    }

    /**
     * Requests one page of users sorted by "popular", asking only for the listed fields. The page
     * size is the load limit from the stored config.
     */
    private void loadUsers() {
        if (loading) {
            return;
        }
        loading = true;

        ApiClient.createBackend(DailymotionApi.BASE_URL)
                .getUser("id,screenname,avatar_120_url,videos_total", "popular",
                        page, CacheManager.getDbConfig().getLoadLimit())
                .enqueue(new RetrofitCallback(new UserListCallback()));
    }

    private class TrendingRefreshListener implements c.o.a.b.g.c_2 {
        @Override
        public void a(h_2 refreshLayout) {
            resetAndLoad();
        }
    }

    private class TrendingLoadMoreListener implements c.o.a.b.g.a_2 {
        @Override
        public void b(h_2 refreshLayout) {
            loadUsers();
        }
    }

    private class ChannelItemClickListener implements RecyclerItemClickListener{
        @Override
        public void onItemClick(Object object, String transId, View view) {
            ModelChannel data = (ModelChannel) object;
            ((MainActivity) getActivity()).openPlaylistView(data);
        }

        @Override
        public void onItemLongClick(Object object, String tranId, View view) {

        }
    }

    private class UserItemClickListener implements RecyclerItemClickListener{
        @Override
        public void onItemClick(Object object, String transId, View view) {
            ModelUser data = (ModelUser) object;
            ((MainActivity) getActivity()).openUserView(data);
        }

        @Override
        public void onItemLongClick(Object object, String tranId, View view) {

        }
    }

    private class UserListCallback implements DataCallback {
        @Override
        public void onSuccess(Object object) {
            RespData result = (RespData) object;
            // Page 1 and every later page each get their own call on the refresh layout.
            if (page == 1){
                refreshLayout.i();
            }else {
                refreshLayout.a();
            }
            // The response list is copied into a new list before it is appended.
            userAdapter.addItems(new ArrayList<>(result.getList()));
            // The page advances and the loading flag clears only here, after a successful
            // response.
            page += 1;
            loading = false;
        }

        @Override
        public void onError(String error) {
        }
    }
}
