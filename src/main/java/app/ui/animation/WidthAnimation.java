/*
 * Animates a view's layout width from the width it had at construction toward a target width. Each
 * frame rewrites the layout params and requests a new layout.
 */
package app.ui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class WidthAnimation extends Animation{
    public int targetWidth;
    public int startWidth;
    public View view;

    public WidthAnimation(View view, int targetWidth) {
        this.view = view;
        this.targetWidth = targetWidth;
        // Read once here, so create the animation after the view has been measured; before layout
        // getWidth returns 0 and the animation starts from zero.
        startWidth = view.getWidth();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, going from 100 to 300 at interpolatedTime 0.5 gives 100 + (int)(0.5 * 200)
        // = 200; the cast truncates toward zero.
        int newWidth = startWidth + (int)(interpolatedTime * (targetWidth - startWidth));
        view.getLayoutParams().width = newWidth;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
