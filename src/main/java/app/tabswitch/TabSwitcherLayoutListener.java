/*
 * One-shot layout listener: after the first global layout pass it unregisters itself from
 * sectorMultiWindow and starts the switcher's enter animation.
 */
package app.tabswitch;

import android.view.ViewTreeObserver;

import com.lorrenix.app.ui.browser.tab_switch.KTabSwitcher;

public class TabSwitcherLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final KTabSwitcher switcher;
    
    public TabSwitcherLayoutListener(final KTabSwitcher switcher) {
        this.switcher = switcher;
    }
    
    @Override
    public void onGlobalLayout() {
        // Removed before playing, so later layout passes cannot start the animation again.
        this.switcher.sectorMultiWindow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.switcher.playEnterAnimation();
    }
}
