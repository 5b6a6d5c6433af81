/*
 * V-shaped interpolation: the output falls from 1 to 0 over the first quarter, holds 0 until 0.75,
 * then rises back to 1. Both 0.1 and 0.9 give 0.6.
 */
package app.tabswitch;

import android.view.animation.Interpolator;

public class ZigZagInterpolator implements Interpolator
{
    public ZigZagInterpolator(final CloseTipImageView closeTipImageView) {
    }
    
    @Override
    public float getInterpolation(final float n) {
        if (n >= 0.0f && n <= 0.25) {
            return 1.0f - 4.0f * n;
        }
        if (!(n <= 0.25) && !(n >= 0.75)) {
            return 0.0f;
        }
        return 1.0f - 4.0f * (1.0f - n);
    }
}
