package app.browser.nightmode;

/**
 * The TabManager constructor registers one as the tab model's listener; it passes the tab counts
 * to the view, normal first.
 */
public class TabNumberListener implements TabState.TabNumberChangedListener {
    public final TabManager manager;

    public TabNumberListener(TabManager manager) {
        this.manager = manager;
    } // constructor

    @Override
    public void onTabNumberChanged() {
        manager.view.setTabPosition(manager.tabModel.getTabCount(false), manager.tabModel.getTabCount(true));
    }

} // class
