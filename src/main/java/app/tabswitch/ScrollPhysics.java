/*
 * Holds shared scroll constants: friction read from ViewConfiguration, and a deceleration rate of
 * ln 0.78 / ln 0.9, about 2.358.
 */
package app.tabswitch;

import android.content.Context;
import android.view.ViewConfiguration;

public class ScrollPhysics {
    public static float scrollFriction = ViewConfiguration.getScrollFriction();
    public static float physicalCoefficient = 0.0F;
    public static float decelerationRate = (float)(Math.log(0.78D) / Math.log(0.9D));

    /**
     * physicalCoefficient stays 0 until init runs with a Context; after that it scales with screen
     * density.
     */
    public static void init(Context context) {
        physicalCoefficient = context.getResources().getDisplayMetrics().density * 160.0F * 386.0878F * 0.84F;
    }
}
