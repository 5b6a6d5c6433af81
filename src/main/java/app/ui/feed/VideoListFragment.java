/*
 * Shows a two-column grid of videos from one channel, or from the trending feed when no channel is
 * given. The screen adds pull-to-refresh, load-more, a scroll-to-top button, a bookmark counter
 * and native ads. loadData's auto refresh, the refresh and load-more listeners, and the
 * end-of-list scroll callback all lead to loadVideos. On page 1 it clears the list, then asks for
 * one native ad placed at the current end of the list and requests the page. The page counter and
 * loading flag are shared with the listener and callback classes through static accessors, and
 * loadVideos does nothing while the flag is set.
 */
package app.ui.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.greendao.orm.model.ModelChannel;
import com.greendao.orm.model.ModelHomeVideo;
import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.bookmark.BookmarkActivity;

import java.util.ArrayList;

import app.ads.AdManager;
import app.ads.NativeAdSlot;
import app.home.adapter.TrendingVideoAdapter;
import app.home.trending.contract.TrendingView;
import app.media.util.CountryCode;
import app.network.DailymotionApi;
import app.ui.ScrollListener;
import app.ui.fragment.BaseFragment;
import app.web.util.ElasticInterpolator;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * Video grid of a channel or of the trending feed, with bookmarks and native ads.
 */

public class VideoListFragment extends BaseFragment implements TrendingView,
        View.OnClickListener {

    private RecyclerView videoRecycler;
    private TrendingVideoAdapter videoAdapter;
    /**
     * Next page to request, starting at 1. VideoListCallback advances it after each successful
     * response, and resetAndLoad sets it back to 1.
     */
    private int page = 1;
    /**
     * Set by loadVideos and cleared by VideoListCallback on both success and error, so at most one
     * request is pending.
     */
    private boolean loading = false;
    private RefreshLayout refreshLayout;
    /**
     * Sort order sent with the request; loadVideos falls back to trending when it is empty.
     */
    private String sort = "trending";
    private ModelChannel channel;
    private RelativeLayout bookmarksLayout;
    private TextView bookmarksText;
    private Animation bounceAnimation;
    private View buttonUp;
    private NestedScrollView scrollView;
    /**
     * Built once per fragment. When AdManager has no native ad for this screen it stays null, and
     * no ads are requested.
     */
    private NativeAdSlot nativeAdLoader;

    public static VideoListFragment newInstance() {
        Bundle args = new Bundle();
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The channel and sort go into the arguments so that onCreate can read them back.
     */
    public static VideoListFragment newInstanceForChannel(ModelChannel channel, String sort) {
        Bundle args = new Bundle();
        args.putSerializable("data", channel);
        args.putSerializable("sort", sort);
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public VideoListFragment() {
    }

    @Override
    public void showLoading() {
        rootView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        rootView.findViewById(R.id.progress).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonUp:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.textBookmarks:
                startActivity(BookmarkActivity.createIntent(context, 0L, false), null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A bundle from newInstance has neither key, so channel and sort come back null.
            // loadVideos then uses the trending feed and sort.
            channel = (ModelChannel) getArguments().getSerializable("data");
            sort = getArguments().getString("sort");
        } catch (Exception e) {
            sort = "trending";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are built once and reused if the fragment's view is created again.
        if (rootView == null) {
            inflateView(inflater, container, R.layout.fragment_video_list);

            bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce);
            ElasticInterpolator elasticInterpolator = new ElasticInterpolator(0.2, 20);
            bounceAnimation.setInterpolator(elasticInterpolator);

            refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            refreshLayout.setRefreshHeader(new MaterialHeader(context));
            // These labels are static on ClassicsFooter, so they affect every footer in the app.
            ClassicsFooter.REFRESH_FOOTER_REFRESHING = "";
            ClassicsFooter.REFRESH_FOOTER_LOADING = "Loading...";
            ClassicsFooter.REFRESH_FOOTER_RELEASE = "";
            ClassicsFooter.REFRESH_FOOTER_PULLING = "";
            final ClassicsFooter footer = new ClassicsFooter(context);
            refreshLayout.setRefreshFooter(footer);

            scrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollView);

            videoRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            videoAdapter = new TrendingVideoAdapter(context, new ArrayList<ModelHomeVideo>());
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            // Each row has two spans; VideoSpanSizeLookup makes items of view type 1 take a whole
            // row.
            layoutManager.setSpanSizeLookup(new VideoSpanSizeLookup(this));
            videoRecycler.setLayoutManager(layoutManager);
            // The grid scrolls with the outer NestedScrollView, which is where the scroll listener
            // is attached.
            videoRecycler.setNestedScrollingEnabled(false);
            videoRecycler.setAdapter(videoAdapter);
            videoAdapter.actionListener2 = new VideoBookmarkHandler(this, context, this);
            refreshLayout.setOnRefreshListener(new ReloadRefreshListener(this));
            refreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));

            buttonUp = rootView.findViewById(R.id.buttonUp);
            bookmarksLayout = (RelativeLayout) rootView.findViewById(R.id.layoutBookmarks);
            bookmarksText = (TextView) rootView.findViewById(R.id.textBookmarks);
            buttonUp.setOnClickListener(this);
            bookmarksText.setOnClickListener(this);

            ScrollListener listener = new ScrollListener(videoAdapter, new VideoScrollCallback(this));
            scrollView.setOnScrollChangeListener(listener);

            // AdManager may return null for this placement, in which case ads stay off.
            if (nativeAdLoader == null) {
                nativeAdLoader = AdManager.getNativeAd("videolist");
                if (nativeAdLoader != null)
                    nativeAdLoader.buildLoader();
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the counter on each return to the screen, without animation, so bookmark
        // changes made elsewhere show up.
        updateBookmarks(false);
    }

    private void updateBookmarks(boolean anim) {
        //update bookmark icon
        int size = Bookmark.getAll(0).size();
        // The badge shows the count and is hidden when there are no bookmarks.
        if (size > 0) {
            bookmarksText.setText(String.valueOf(size));
            bookmarksLayout.setVisibility(View.VISIBLE);
            // Only bookmark toggles pass true here, so the bounce plays on a change but not on
            // resume.
            if (anim)
                bookmarksLayout.startAnimation(bounceAnimation);
        } else {
            bookmarksText.setText("");
            bookmarksLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        refreshLayout.autoRefresh();
    }

    private void loadVideos() {
        // Dropped while a request is pending; VideoListCallback clears the flag when the request
        // ends.
        if (loading) {
            return;
        }
        loading = true;

        String channelId = "trending";
        if (channel != null)
            channelId = channel.getChannel_id();
        if (TextUtils.isEmpty(sort))
            sort = "trending";

        // A first page replaces the list, so the old items are removed before the request.
        if (page == 1) {
            videoAdapter.items.clear();
            videoAdapter.notifyDataSetChanged();
        }

        // Captured before the request so the ad goes where this page starts. For example, with 20
        // items shown it goes at index 20, and on page 1 at index 0.
        final int insertIndex = videoAdapter.items.size();

        if (nativeAdLoader != null) {
            // Each load replaces the listener, so an ad arriving later uses the index from the
            // latest load.
            nativeAdLoader.loadedListener = new NativeAdListener(this, insertIndex);
            nativeAdLoader.loadAds(1);
        }

        DailymotionApi.loadVideos(page, CountryCode.getCountryCode(), channelId, sort, new VideoListCallback(this));
    }

    // Accessors used by the listener classes of this screen

    public static TrendingVideoAdapter getVideoAdapter(VideoListFragment fragment) {
        return fragment.videoAdapter;
    }

    public static void loadMore(VideoListFragment fragment) {
        fragment.loadVideos();
    }

    public static boolean isLoading(VideoListFragment fragment) {
        return fragment.loading;
    }

    public static View getButtonUp(VideoListFragment fragment) {
        return fragment.buttonUp;
    }

    public static NestedScrollView getScrollView(VideoListFragment fragment) {
        return fragment.scrollView;
    }

    public static int getPage(VideoListFragment fragment) {
        return fragment.page;
    }

    /**
     * Returns the old page and then increases it: 1 is returned and the page becomes 2.
     */
    public static int incrementPage(VideoListFragment fragment) {
        return fragment.page++;
    }

    public static void refreshBookmarks(VideoListFragment fragment, boolean anim) {
        fragment.updateBookmarks(anim);
    }

    /**
     * Returns the value that was just set.
     */
    public static boolean setLoading(VideoListFragment fragment, boolean loading) {
        fragment.loading = loading;
        return loading;
    }

    public static RefreshLayout getRefreshLayout(VideoListFragment fragment) {
        return fragment.refreshLayout;
    }

    public static void resetAndLoad(VideoListFragment fragment) {
        // Page 1 makes loadVideos clear the grid before it fetches.
        fragment.page = 1;
        fragment.loadVideos();
    }
}
