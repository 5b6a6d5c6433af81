/*
 * Sends the refresh layout's load-more event to ForYouFragment.loadChannel, which loads the next
 * channel or ends loading when none remain; the layout argument is unused.
 */
package app.ui.feed;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class ForYouLoadMoreListener implements OnLoadMoreListener {
  public final ForYouFragment forYouFragment;

  public ForYouLoadMoreListener(ForYouFragment forYouFragment) {
    this.forYouFragment = forYouFragment;
  }

  @Override
  public void onLoadMore(RefreshLayout refreshlayout) {
    ForYouFragment.loadChannel(forYouFragment);
  }
}
