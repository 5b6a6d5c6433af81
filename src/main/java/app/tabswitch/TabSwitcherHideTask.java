package app.tabswitch;

import com.lorrenix.app.ui.browser.tab_switch.KTabSwitcher;

public class TabSwitcherHideTask implements Runnable
{
    public final KTabSwitcher switcher;
    
    public TabSwitcherHideTask(final KTabSwitcher switcher) {
        this.switcher = switcher;
    }
    
    @Override
    public void run() {
        // 8 is View.GONE, so the switcher no longer takes layout space.
        this.switcher.setVisibility(8);
    }
}
