/*
 * Shows one user's videos in a two-column grid with pull-to-refresh and paging, fetched from the
 * network one page per request. The user comes from the "data" intent extra that start writes, or
 * else from the static field left by an earlier launch. onCreate wires refresh, load-more and
 * scroll listeners, and these call back through the static helpers to reset or advance the page
 * and to read or set the loading flag. loadVideos sends the request for the current page and hands
 * the response to UserVideoResponseListener. While the loading flag is set, further calls send
 * nothing.
 */
package com.lorrenix.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.greendao.orm.model.ModelHomeUser;
import app.ads.AdManager;
import app.ads.BannerAd;
import app.ui.ScrollListener;
import app.ui.base.BaseAdActivity;
import app.cache.CacheManager;
import app.network.ApiClient;
import app.network.DailymotionApi;
import app.network.RetrofitCallback;
import app.ui.main.events.UserVideoLoadMoreListener;
import app.ui.main.events.UserVideoPagingListener;
import app.ui.main.events.UserVideoRefreshListener;
import app.ui.main.events.UserVideoResponseListener;
import app.home.trending.download.TrendingActionHandler;
import app.home.adapter.VideoAdapter;
import app.home.trending.contract.TrendingView;
import app.media.util.FormatUtils;
import app.media.util.ImageLoader;
import com.lorrenix.app.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;

public class UserVideoListActivity extends BaseAdActivity implements TrendingView {

    /**
     * Static, so it outlives the activity and is reused when an intent arrives without "data".
     * onCreate reads its screen name right away, so it must be set by then.
     */
    public static ModelHomeUser user;

    public NestedScrollView scrollView;
    public RecyclerView videoList;
    public VideoAdapter videoAdapter;
    public RefreshLayout refreshLayout;
    public TextView nameText,totalText;
    public ImageView avatarImage;

    /**
     * Page numbers start at 1. reload sets the page back to 1 and nextPage adds one.
     */
    public int page = 1;
    public boolean loading = false;
    /**
     * Falls back to "trending" whenever it is empty at the time loadVideos runs.
     */
    public String category = "trending";

    public void playEnterAnimation() {
        overridePendingTransition(R.anim.left_in, R.anim.anim_null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_null, R.anim.left_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playEnterAnimation();
        setContentView(R.layout.activity_user_video_list);
        // Without the extra, the user set by a previous launch is kept.
        if(getIntent().hasExtra("data"))
            user = (ModelHomeUser) getIntent().getSerializableExtra("data");

        setupToolbar(user.getScreenname(),true);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(activity));

        // These are static fields of ClassicsFooter, so they change the labels of every footer
        // created afterwards. They must be assigned before the footer below is built.
        ClassicsFooter.REFRESH_FOOTER_LOADING = "Loading...";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "";
        ClassicsFooter.REFRESH_FOOTER_PULLING = "";
        ClassicsFooter loadingFooter = new ClassicsFooter(activity);
        refreshLayout.setRefreshFooter(loadingFooter);

        scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        videoList = (RecyclerView) findViewById(R.id.recyclerView);
        videoList.setLayoutManager(new GridLayoutManager(activity,2));
        // The grid sits inside a NestedScrollView, so its own nested scrolling is turned off, and
        // paging is driven by the scroll view's listener set at the end of onCreate.
        videoList.setNestedScrollingEnabled(false);

        videoAdapter = new VideoAdapter(activity,new ArrayList<>());
        videoList.setAdapter(videoAdapter);

        videoAdapter.setListener(new TrendingActionHandler(activity,this));
        refreshLayout.setOnRefreshListener(new UserVideoRefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new UserVideoLoadMoreListener(this));

        avatarImage = (ImageView) findViewById(R.id.imageAvatar);
        nameText = (TextView) findViewById(R.id.textName);
        totalText = (TextView) findViewById(R.id.textVideoTotal);

        ImageLoader.loadCached(user.getAvatar_120_url(),avatarImage);
        nameText.setText(user.getScreenname());
        totalText.setText(FormatUtils.formatWithCommas(user.getVideos_total()) + " videos");

        // Starts the first refresh at once, which is why the refresh listener has to be registered
        // above, before this call.
        refreshLayout.autoRefresh();
        scrollView.setOnScrollChangeListener(new ScrollListener(videoAdapter,new UserVideoPagingListener(this)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            default:
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.anim_null, R.anim.left_out);
                return true;
        }
    }

    @Override
    public BannerAd createAdManager() {
        return AdManager.getBannerAd("uservideo");
    }

    public final void loadVideos() {
        // The flag stays true until setLoading(false) is called from outside this method. Any call
        // made in between returns at once without sending another request.
        if (loading) return;
        loading = true;

        if (TextUtils.isEmpty(category)) {
            category = "trending";
        }

        String userId = user.getId();
        // Captures the page number at the moment the request is sent.
        int currentPage = page;
        UserVideoResponseListener responseListener = new UserVideoResponseListener(this);
        // Asks the backend for a fixed list of video fields for this user. The page size comes
        // from the load limit in the cached DB config.
        ApiClient.createBackend(DailymotionApi.BASE_URL)
                .getUserData(userId,"id,thumbnail_url,thumbnail_480_url,title,updated_time,duration,likes_total,media_type,url,views_total,mode",currentPage,CacheManager.getDbConfig().getLoadLimit())
                .enqueue(new RetrofitCallback(responseListener));
    }

    public static void start(Context context, ModelHomeUser user)
    {
        Intent intent = new Intent(context, UserVideoListActivity.class);
        intent.putExtra("data",user);
        context.startActivity(intent);
    }

    @Override
    public void showLoading() {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    // Restarts loading from the first page
    public static void reload(UserVideoListActivity activity) {
        // Resetting the page before loading makes a refresh ask for page 1. The load still returns
        // early if one is already running.
        activity.page = 1;
        activity.loadVideos();
    }

    // Accessors used by the listener classes of this screen

    public static void refresh(UserVideoListActivity activity) {
        reload(activity);
    }

    public static void triggerLoad(UserVideoListActivity activity) {
        activity.loadVideos();
    }

    public static int getPage(UserVideoListActivity activity) {
        return activity.page;
    }

    public static void nextPage(UserVideoListActivity activity) {
        activity.page++;
    }

    public static VideoAdapter getVideoAdapter(UserVideoListActivity activity) {
        return activity.videoAdapter;
    }

    public static RefreshLayout getRefreshLayout(UserVideoListActivity activity) {
        return activity.refreshLayout;
    }

    public static boolean isLoading(UserVideoListActivity activity) {
        return activity.loading;
    }

    public static void setLoading(UserVideoListActivity activity, boolean loading) {
        activity.loading = loading;
    }
}
