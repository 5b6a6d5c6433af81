package app.tabswitch;

import android.view.View;

import com.lorrenix.app.ui.browser.tab_switch.KTabSwitcher;

public class TabSwitcherHideTask implements Runnable
{
    public final KTabSwitcher switcher;
    
    public TabSwitcherHideTask(final KTabSwitcher switcher) {
        this.switcher = switcher;
    }
    
    @Override
    public void run() {
        // Gone rather than invisible, so the switcher no longer takes layout space.
        this.switcher.setVisibility(View.GONE);
    }
}
