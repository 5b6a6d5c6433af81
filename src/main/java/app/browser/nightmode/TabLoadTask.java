package app.browser.nightmode;

/**
 * Only stores the TabManager it is given.
 */
public class TabLoadTask extends c.b.a.h_2<Void> {
    public final TabManager manager;

    public TabLoadTask(TabManager manager) {
        this.manager = manager;
    }
}
