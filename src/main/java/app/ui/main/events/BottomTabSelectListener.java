/*
 * Defers each tab choice by 250 ms on the manager's Handler, posting the position in a
 * BottomTabSelectRunnable.
 */
package app.ui.main.events;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

public class BottomTabSelectListener implements AHBottomNavigation.OnTabSelectedListener {

    public final BottomNavigationManager owner;

    public BottomTabSelectListener(BottomNavigationManager bottomNavigationManager) {
        owner = bottomNavigationManager;
    }

    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        // wasSelected is ignored, so reselecting a tab also posts a task.
        this.owner.handler.postDelayed(new BottomTabSelectRunnable(this, position), 250L);
        return true;
    }
}
