/*
 * Turns scroll events from the For You page into actions. Reaching the list end requests
 * load-more, and toolbar visibility changes slide the back-to-top button in from the top or out
 * toward the bottom.
 */
package app.ui.feed;

import app.ui.ScrollCallback;
import app.media.util.AnimUtils;

public class ForYouScrollListener implements ScrollCallback {
  public final ForYouFragment forYouFragment;

  public ForYouScrollListener(ForYouFragment forYouFragment) {
    this.forYouFragment = forYouFragment;
  }

  @Override
  public void onListEnd() {
    // Skipped while either the fragment or its refresh layout reports a load in progress.
    if (!ForYouFragment.isLoading(forYouFragment) && !ForYouFragment.getRefreshLayout(forYouFragment).isLoading()) {
      ForYouFragment.getRefreshLayout(forYouFragment).autoLoadMore();
    }
  }

  @Override
  public void onToolbarVisibilityChanged(boolean visible) {
    if (visible) {
      AnimUtils.showWithAnimation(forYouFragment.context, ForYouFragment.getTopButton(forYouFragment), AnimUtils.DIR.TOP);
    } else {
      AnimUtils.hideWithAnimation(forYouFragment.context, ForYouFragment.getTopButton(forYouFragment), AnimUtils.DIR.BOTTOM);
    }
  }
}
