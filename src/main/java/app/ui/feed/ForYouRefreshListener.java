package app.ui.feed;

/**
 * Calls loadFeed, which resets channelIndex to -1 before fetching startup data.
 */
public class ForYouRefreshListener implements c.o.a.b.g.c_2 {
  public final ForYouFragment forYouFragment;

  public ForYouRefreshListener(ForYouFragment forYouFragment) {
    this.forYouFragment = forYouFragment;
  }

  @Override
  public void a(c.o.a.b.a.h_2 refreshlayout) {
    ForYouFragment.loadFeed(forYouFragment);
  }
}
