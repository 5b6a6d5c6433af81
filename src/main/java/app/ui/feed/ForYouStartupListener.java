/*
 * Completes a For You refresh once startup data arrives. It rebuilds the shortcut grid from the
 * URL cache with the "more" tile last, swaps in the type-one channels and starts loading.
 */
package app.ui.feed;

import app.cache.CacheManager;
import app.ui.main.events.StartupListenerHolder;
import app.home.adapter.TopSiteAdapter;

import com.greendao.orm.model.ModelURL;

import java.util.ArrayList;
import java.util.List;

public class ForYouStartupListener implements StartupListenerHolder.OnStartupListener {
  public final ForYouFragment forYouFragment;

  public ForYouStartupListener(ForYouFragment forYouFragment) {
    this.forYouFragment = forYouFragment;
  }

  @Override
  public void onFinished() {
    List<ModelURL> urls = new ArrayList<>(CacheManager.getUrlCache().getUrlsWithLevel());
    urls.add(ModelURL.createMore());
    TopSiteAdapter forYouAdapter = ForYouFragment.getForYouAdapter(forYouFragment);
    forYouAdapter.items = urls;
    forYouAdapter.notifyDataSetChanged();

    ForYouFragment.setChannels(forYouFragment, CacheManager.getChannelCache().getTypeOneChannels());
    // loadFeed has reset channelIndex to -1, so this call clears the trending list and loads the
    // general channel first.
    ForYouFragment.loadChannel(forYouFragment);
  }
}
