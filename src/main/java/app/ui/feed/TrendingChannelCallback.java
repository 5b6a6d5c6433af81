/*
 * Completes one ForYouFragment.loadChannel request. A successful response becomes a
 * ModelHomeTrending row for the requested channel, is saved to the trending cache and is added to
 * the adapter. channelIndex tells a refresh (-1) from a load-more, and it advances only on
 * success, so after an error the next load-more retries the same channel.
 */
package app.ui.feed;

import app.cache.CacheManager;
import app.cache.TrendingCache;
import app.network.DataCallback;

import com.greendao.orm.model.ModelChannel;
import com.greendao.orm.model.ModelHomeTrending;
import com.greendao.orm.response.RespData;

public class TrendingChannelCallback implements DataCallback {
  public final ForYouFragment forYouFragment;
  public final ModelChannel channel;

  public TrendingChannelCallback(ForYouFragment forYouFragment, ModelChannel channel) {
    this.forYouFragment = forYouFragment;
    this.channel = channel;
  }

  @Override
  public void onSuccess(RespData response) {
    ModelHomeTrending trending = new ModelHomeTrending(channel, response.getList());

    // A refresh resets the cache to just this row, matching the adapter that loadChannel cleared.
    // A load-more appends the row, so the cache keeps the channel rows in list order.
    if (ForYouFragment.getChannelIndex(forYouFragment) == -1) {
      ForYouFragment.getRefreshLayout(forYouFragment).finishRefresh();
      TrendingCache trendingCache = CacheManager.getTrendingCache();
      trendingCache.trending.clear();
      trendingCache.trending.add(trending);
      CacheManager.getPrefs().putObjectList(trendingCache.cacheKey, trendingCache.trending);
      ForYouFragment.getTrendingAdapter(forYouFragment).addItem(trending);
    } else {
      ForYouFragment.getRefreshLayout(forYouFragment).finishLoadMore();
      TrendingCache trendingCache = CacheManager.getTrendingCache();
      trendingCache.trending.add(trending);
      CacheManager.getPrefs().putObjectList(trendingCache.cacheKey, trendingCache.trending);
      ForYouFragment.getTrendingAdapter(forYouFragment).addItem(trending);
    }

    ForYouFragment.incrementChannelIndex(forYouFragment);
    ForYouFragment.setLoading(forYouFragment,false);
  }

  @Override
  public void onError(String error) {
    // Both states are ended because the request may have come from a refresh or a load-more; the
    // index stays put.
    ForYouFragment.getRefreshLayout(forYouFragment).finishRefresh();
    ForYouFragment.getRefreshLayout(forYouFragment).finishLoadMore();
    ForYouFragment.setLoading(forYouFragment,false);
  }
}
