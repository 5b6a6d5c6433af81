/*
 * Shows a strip of channels and a paged list of popular users, both inside one nested scroll view
 * with pull-to-refresh and load-more footers. loadData only triggers an auto refresh. resetAndLoad
 * sets page 1, fills the channels from the cache and fetches users, while reaching the list end
 * asks the layout for a load-more. The page counter, the loading flag, the adapters and the load
 * entry points are exposed through static accessors to the separate listener and callback classes,
 * and the loading flag keeps at most one user request pending.
 */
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
import com.greendao.orm.model.ModelHomeUser;
import com.lorrenix.app.R;

import java.util.ArrayList;

import app.network.ApiClient;
import app.network.DailymotionApi;
import app.network.RetrofitCallback;
import app.cache.CacheManager;
import app.home.adapter.ChannelAdapter;
import app.home.adapter.UserAdapter;
import app.ui.ScrollCallback;
import app.ui.ScrollListener;
import app.ui.fragment.BaseFragment;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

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
    private RefreshLayout refreshLayout;
    /**
     * Next page to request, starting at 1; resetAndLoad puts it back to 1.
     */
    private int page = 1;
    /**
     * True while a user request is pending, so loadUsers returns early. Only setLoading clears it.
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
        // The view and its adapters are built once and reused if the fragment's view is created
        // again, so loaded items survive.
        if (rootView == null) {
            inflateView(inflater, container, R.layout.fragment_user_list);

            scrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollView);
            refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            refreshLayout.setRefreshHeader(new MaterialHeader(context));
            // These footer labels are static fields, so they change every ClassicsFooter in the
            // app; only the loading state shows text.
            ClassicsFooter.REFRESH_FOOTER_REFRESHING = "";
            ClassicsFooter.REFRESH_FOOTER_LOADING = "Loading...";
            ClassicsFooter.REFRESH_FOOTER_RELEASE = "";
            ClassicsFooter.REFRESH_FOOTER_PULLING = "";
            final ClassicsFooter footer = new ClassicsFooter(context);

            refreshLayout.setRefreshFooter(footer);

            channelRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerChannel);
            channelAdapter = new ChannelAdapter(context, new ArrayList<ModelChannel>());
            channelRecycler.setAdapter(channelAdapter);

            userRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            userRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // Scrolling is left to the outer NestedScrollView so both lists move together, which
            // is why the end-of-list listener is attached to that scroll view.
            userRecycler.setNestedScrollingEnabled(false);
            userAdapter = new UserAdapter(context, new ArrayList<ModelHomeUser>());
            userRecycler.setAdapter(userAdapter);
            refreshLayout.setOnRefreshListener(new TrendingRefreshListener(this));
            refreshLayout.setOnLoadMoreListener(new TrendingLoadMoreListener(this));

            channelAdapter.clickListener = new ChannelItemClickListener(this);
            userAdapter.clickListener = new UserItemClickListener(this);

            ScrollListener listener = new ScrollListener(userAdapter, new ScrollCallback() {
                @Override
                public void onListEnd() {
                    // Skips the load-more while a user request or the footer's own load is
                    // running, so repeated scroll events at the end do not start duplicates.
                    if (!loading && !refreshLayout.isLoading())
                        refreshLayout.autoLoadMore();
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
        // Does not fetch directly; the auto refresh fires the refresh listener set above.
        refreshLayout.autoRefresh();
    }

    private void resetAndLoad() {
        page = 1;
        // The channels come from the cache rather than a request, and the adapter is given that
        // list as its items.
        channelAdapter.items = CacheManager.getChannelCache().channels;
        channelAdapter.notifyDataSetChanged();
        loadUsers();

    }

    private void loadUsers() {
        if (loading) {
            return;
        }
        // Set before enqueueing so that a second call made during the request is dropped.
        loading = true;

        // Asks for the popular users of the current page, limited to the listed fields, with the
        // page size taken from the stored config; the response is passed to UserListCallback
        // through RetrofitCallback.
        ApiClient.createBackend(DailymotionApi.BASE_URL)
                .getUser("id,screenname,avatar_120_url,videos_total", "popular",
                        page, CacheManager.getDbConfig().getLoadLimit())
                .enqueue(new RetrofitCallback(new UserListCallback(this)));
    }

    // Accessors used by the listener classes of this screen

    public static ChannelAdapter getChannelAdapter(UserListFragment fragment) {
        return fragment.channelAdapter;
    }

    public static UserAdapter getUserAdapter(UserListFragment fragment) {
        return fragment.userAdapter;
    }

    public static int getPage(UserListFragment fragment) {
        return fragment.page;
    }

    /**
     * Returns the page before increasing it: a stored 1 is returned and the counter is left at 2.
     */
    public static int getAndIncrementPage(UserListFragment fragment) {
        return fragment.page++;
    }

    public static RefreshLayout getRefreshLayout(UserListFragment fragment) {
        return fragment.refreshLayout;
    }

    public static boolean isLoading(UserListFragment fragment) {
        return fragment.loading;
    }

    public static void setLoading(UserListFragment fragment, boolean loading) {
        fragment.loading = loading;
    }

    public static void refreshUsers(UserListFragment fragment) {
        fragment.loadUsers();
    }

    /**
     * Unlike refreshUsers, this also resets the page and reloads the channels.
     */
    public static void resetAndLoad(UserListFragment fragment) {
        fragment.resetAndLoad();
    }
}
