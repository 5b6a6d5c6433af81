/*
 * Changes the spacing of TabLayout tabs by reaching the layout's private tab-strip field through
 * reflection, and shows a popup menu anchored to a view. For spacing, every child of the strip
 * gets equal width, zero padding and the requested start and end margins.
 */
package app.media.util;

import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class TabLayoutUtils {

    public static void setTabSpacing(TabLayout tabLayout, int dpSpace) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // Two field names are tried in turn; if neither exists the error is printed and the
            // method leaves the tabs unchanged.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            // try the alternative field name
            try {
                tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
                tabStrip.setAccessible(true);
            } catch (NoSuchFieldException e1) {
                e1.printStackTrace();
            }
        }

        LinearLayout linearLayout = null;
        try {
            if (tabStrip != null) {
                linearLayout = (LinearLayout) tabStrip.get(tabLayout);
            }
            if (linearLayout != null) {
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    final View child = linearLayout.getChildAt(i);
                    child.setPadding(0, 0, 0, 0);
                    // Width 0 with weight 1 splits the strip's width equally among the tabs;
                    // padding was cleared so only the margins set the gap.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    // Start/end margins exist only from API 17; below that, tabs still get equal
                    // width but no gap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // The margin is applied on both sides, so neighbouring tabs end up twice
                        // dpSpace apart: dpSpace 4 gives an 8 dp gap.
                        params.setMarginStart(DensityUtils.dpToPx(dpSpace));
                        params.setMarginEnd(DensityUtils.dpToPx(dpSpace));
                    }
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates menuRes into a PopupMenu anchored to view and sends item clicks to listener.
     */
    public static void showPopupMenu(View view, int menuRes, PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.inflate(menuRes);
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
    }

}
