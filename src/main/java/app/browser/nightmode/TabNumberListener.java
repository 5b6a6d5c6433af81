package app.browser.nightmode;

/**
 * Holds its TabManager; the TabManager constructor registers one as the tab model's listener.
 */
public class TabNumberListener implements TabState.TabNumberChangedListener {
    public final TabManager manager;

    public TabNumberListener(TabManager manager) {
        this.manager = manager;
    } // constructor

} // class
