package app.ui.feed;

/**
 * Each call asks for one more channel; loadChannel drops calls while one is loading.
 */
public class ForYouLoadMoreListener implements c.o.a.b.g.a_2 {
  public final ForYouFragment forYouFragment;

  public ForYouLoadMoreListener(ForYouFragment forYouFragment) {
    this.forYouFragment = forYouFragment;
  }

  @Override
  public void b(c.o.a.b.a.h_2 refreshlayout) {
    ForYouFragment.loadChannel(forYouFragment);
  }
}
