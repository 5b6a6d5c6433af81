/*
 * Sends pull-to-refresh to ForYouFragment.loadFeed, which resets the channel index to the general
 * trending channel and refetches startup data before loading.
 */
package app.ui.feed;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ForYouRefreshListener implements OnRefreshListener {
  public final ForYouFragment forYouFragment;

  public ForYouRefreshListener(ForYouFragment forYouFragment) {
    this.forYouFragment = forYouFragment;
  }

  @Override
  public void onRefresh(RefreshLayout refreshlayout) {
    ForYouFragment.loadFeed(forYouFragment);
  }
}
