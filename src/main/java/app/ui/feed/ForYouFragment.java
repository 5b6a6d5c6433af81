/*
 * Runs the "For You" home page: a four-column grid of cached site shortcuts above a vertical list
 * of trending video rows, inside a pull-to-refresh layout. A refresh goes through
 * ForYouRefreshListener to loadFeed, which resets channelIndex to -1 and fetches startup data;
 * ForYouStartupListener then reloads the shortcuts and the channel list and calls loadChannel.
 * Each loadChannel call requests one channel's videos and one native ad, and
 * TrendingChannelCallback appends the row, advances channelIndex and clears the loading flag.
 * Load-more, from the footer or from ForYouScrollListener at the list end, repeats loadChannel
 * until the channel list runs out.
 */
package app.ui.feed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AdManager;
import app.ads.NativeAdSlot;
import app.ui.ScrollListener;
import app.ui.fragment.BaseFragment;
import app.cache.CacheManager;
import app.firestore.FirestoreHelper;
import app.network.DailymotionApi;
import app.ui.main.events.ConfigResponseHandler;
import app.ui.main.events.StartupListenerHolder;
import app.home.adapter.TopSiteAdapter;
import app.home.adapter.TrendingAdapter;
import app.home.trending.contract.TrendingItemMarker;
import app.home.trending.contract.TrendingView;
import app.home.trending.download.TrendingActionHandler;
import app.web.util.ElasticInterpolator;
import app.media.util.CountryCode;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import com.greendao.orm.model.ModelChannel;
import com.greendao.orm.model.ModelHomeTrending;
import com.greendao.orm.model.ModelURL;
import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.bookmark.BookmarkActivity;

import java.util.ArrayList;
import java.util.List;

public class ForYouFragment extends BaseFragment implements TrendingView, View.OnClickListener {
  public RefreshLayout refreshLayout;
  public NestedScrollView scrollView;
  public RecyclerView homeRecycler;
  public RecyclerView trendingRecycler;
  public View topButton;
  public RelativeLayout bookmarksLayout;
  public TextView bookmarksText;
  public Animation bounceAnimation;
  /**
   * Looked up once under the "main" key in onCreateView; when no such slot exists it stays null
   * and loadChannel skips ad requests.
   */
  public NativeAdSlot nativeAdLoader;

  public TopSiteAdapter forYouAdapter;
  public TrendingAdapter trendingAdapter;
  /**
   * Set when a loadChannel request starts and cleared by TrendingChannelCallback on success or
   * error; while it is set, another loadChannel call returns at once.
   */
  public boolean loading = false;
  /**
   * Index into channels of the next channel to load; -1 selects the general trending channel, and
   * channels.size() means every channel has been loaded.
   */
  public int channelIndex = -1;

  public ArrayList<ModelChannel> channels = new ArrayList<>();

  public ForYouFragment() {
    new ArrayList<>();
  }

  public static TopSiteAdapter getForYouAdapter(ForYouFragment fragment) {
    return fragment.forYouAdapter;
  }

  // Loads the next trending channel; index -1 stands for the general "Trending" channel.
  public static void loadChannel(ForYouFragment fragment) {
    if (!fragment.loading) {
      fragment.loading = true;
      int index = fragment.channelIndex;
      ModelChannel channel;
      // Example with three channels: -1 loads "Trending" and success moves the index to 0;
      // channels 0, 1 and 2 load in turn; at index 3 no channel is chosen.
      if (index != -1) {
        if (index < fragment.channels.size()) {
          channel = fragment.channels.get(fragment.channelIndex);
        } else {
          // Clamps the index to the list size, so later calls keep landing here until a refresh
          // resets it to -1.
          fragment.channelIndex = fragment.channels.size();
          channel = null;
        }
      } else {
        channel = new ModelChannel("Trending", "trending");
      }

      // Nothing left to load: the load-more state and the flag are ended here, because no callback
      // will run.
      if (channel == null) {
        fragment.refreshLayout.finishLoadMore();
        fragment.loading = false;
      } else {
        // Loading the general channel starts a fresh list, so rows from the previous feed are
        // removed first.
        if (fragment.channelIndex == -1) {
          TrendingAdapter trendingAdapter = fragment.trendingAdapter;
          trendingAdapter.items.clear();
          trendingAdapter.notifyDataSetChanged();
        }
        // Row count before this channel's row arrives; NativeAdLoadListener inserts the ad at this
        // index.
        int size = fragment.trendingAdapter.items.size();
        NativeAdSlot nativeAdLoader = fragment.nativeAdLoader;
        if (nativeAdLoader != null) {
          nativeAdLoader.loadedListener = new NativeAdLoadListener(fragment, size);
          fragment.nativeAdLoader.loadAds(1);
        }
        // Page 1 for the device's country code and this channel's id; TrendingChannelCallback
        // records the result against the same channel.
        DailymotionApi.loadVideos(1, CountryCode.getCountryCode(), channel.getChannel_id(), "visited-today", new TrendingChannelCallback(fragment, channel));
      }
    }
  }

  public static boolean isLoading(ForYouFragment fragment) {
    return fragment.loading;
  }

  public static View getTopButton(ForYouFragment fragment) {
    return fragment.topButton;
  }

  public static TrendingAdapter getTrendingAdapter(ForYouFragment fragment) {
    return fragment.trendingAdapter;
  }

  public static NestedScrollView getScrollView(ForYouFragment fragment) {
    return fragment.scrollView;
  }

  public static int getChannelIndex(ForYouFragment fragment) {
    return fragment.channelIndex;
  }

  public static int incrementChannelIndex(ForYouFragment fragment) {
    // Post-increment, so it returns the index before the step; TrendingChannelCallback calls it
    // after each successful load.
    return fragment.channelIndex++;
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
        break;
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Views, adapters and listeners are built only on the first call; later calls return the same
    // rootView with its loaded rows intact.
    if (rootView == null) {
      inflateView(inflater, container, R.layout.fragment_home_for_you);
      bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce);
      ElasticInterpolator interpolator = new ElasticInterpolator(.2, 20);
      bounceAnimation.setInterpolator(interpolator);

      refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);

      MaterialHeader refreshHeader =  new MaterialHeader(context);
      refreshLayout.setRefreshHeader(refreshHeader);

      // These are static ClassicsFooter fields, so they affect every ClassicsFooter created
      // afterwards, not just the one built below.
      ClassicsFooter.REFRESH_FOOTER_LOADING = "Loading...";
      ClassicsFooter.REFRESH_FOOTER_REFRESHING = "";
      ClassicsFooter.REFRESH_FOOTER_RELEASE = "";
      ClassicsFooter.REFRESH_FOOTER_PULLING = "";
      ClassicsFooter refreshFooter = new ClassicsFooter(context);
      refreshLayout.setRefreshFooter(refreshFooter);

      scrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollView);
      homeRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerHome);
      trendingRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerTrending);

      homeRecycler.setLayoutManager(new GridLayoutManager(context, 4));
      trendingRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
      // With nested scrolling off, the enclosing NestedScrollView scrolls the trending list.
      trendingRecycler.setNestedScrollingEnabled(false);

      // The "more" tile is appended last; ForYouStartupListener rebuilds the list the same way
      // after a refresh.
      List<ModelURL> urls = new ArrayList<>(CacheManager.getUrlCache().getUrlsWithLevel());
      urls.add(ModelURL.createMore());
      forYouAdapter = new TopSiteAdapter(context, urls);
      homeRecycler.setAdapter(forYouAdapter);
      forYouAdapter.clickListener = new ForYouItemClickListener(this);

      // The cached rows are shown until a general-channel load clears them in loadChannel.
      List<ModelHomeTrending> trending = new ArrayList<>(CacheManager.getTrendingCache().trending);
      trendingAdapter = new TrendingAdapter(context, new ArrayList<>(trending));
      trendingRecycler.setAdapter(trendingAdapter);
      trendingAdapter.listener = new OnTrendingListenerImpl(context);

      refreshLayout.setOnRefreshListener(new ForYouRefreshListener(this));
      refreshLayout.setOnLoadMoreListener(new ForYouLoadMoreListener(this));

      topButton = rootView.findViewById(R.id.buttonUp);
      bookmarksLayout = (RelativeLayout) rootView.findViewById(R.id.layoutBookmarks);
      bookmarksText = (TextView) rootView.findViewById(R.id.textBookmarks);
      topButton.setOnClickListener(this);
      bookmarksText.setOnClickListener(this);

      scrollView.setOnScrollChangeListener(new ScrollListener(trendingAdapter, new ForYouScrollListener(this)));

      if (nativeAdLoader == null) {
        nativeAdLoader = AdManager.getNativeAd("main");
        if (nativeAdLoader != null) {
          nativeAdLoader.buildLoader();
        }
      }
    }

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Updates the badge without the bounce on every resume, including when TabPageSyncListener
    // calls onResume on tab selection.
    updateBookmarkCount(false);
  }

  public static void showBookmarkCount(ForYouFragment fragment, boolean animate) {
    fragment.updateBookmarkCount(animate);
  }

  @Override
  public void loadData() {
    refreshLayout.autoRefresh();
  }

  public static ArrayList setChannels(ForYouFragment fragment, ArrayList channels) {
    fragment.channels = channels;
    return channels;
  }

  public static boolean setLoading(ForYouFragment fragment, boolean loading) {
    fragment.loading = loading;
    return loading;
  }

  public static RefreshLayout getRefreshLayout(ForYouFragment fragment) {
    return fragment.refreshLayout;
  }

  // Restarts from the general trending channel once the startup data has been fetched.
  public static void loadFeed(ForYouFragment fragment) {
    // With the index at -1, the next loadChannel clears the list and loads the general trending
    // channel first.
    fragment.channelIndex = -1;
    StartupListenerHolder holder = new StartupListenerHolder(new ForYouStartupListener(fragment));
    FirestoreHelper.fetchDocument("d_root", "data", new ConfigResponseHandler(holder));
  }

  /**
   * Puts the size of Bookmark.getAll(0L) in the badge; for example, 3 shows "3". A count of zero
   * clears the text and hides the badge, and the bounce plays only when animate is true and the
   * count is positive.
   */
  public final void updateBookmarkCount(boolean animate) {
    int bookmarks = Bookmark.getAll(0L).size();

    if (bookmarks > 0) {
      bookmarksText.setText(String.valueOf(bookmarks));
      bookmarksLayout.setVisibility(View.VISIBLE);
      if (animate) {
        bookmarksLayout.startAnimation(bounceAnimation);
      }
    } else {
      bookmarksText.setText("");
      bookmarksLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Listener given to the trending adapter; it keeps the context and a TrendingActionHandler that
   * uses this fragment as its TrendingView.
   */
  public class OnTrendingListenerImpl implements TrendingItemMarker {
    public Context context;
    public TrendingActionHandler actionHandler;
    public ForYouFragment fragment = ForYouFragment.this;

    public OnTrendingListenerImpl(Context context) {
      this.context = context;
      actionHandler = new TrendingActionHandler(context, ForYouFragment.this);
    }
  }
}
