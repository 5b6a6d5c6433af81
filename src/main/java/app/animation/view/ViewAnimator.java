/*
 * Sets a view's X position, through its ViewTransformAnimation on platforms before Honeycomb and
 * through View.setX otherwise.
 */
package app.animation.view;

import android.view.View;

import app.animation.view.compat.ViewTransformAnimation;

public final class ViewAnimator {
    public static void setViewX(View view, float value) {
        if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
            ViewTransformAnimation.getForView(view).setX(value);
        } else {
            view.setX(value);
        }
    }
}
