/*
 * Keeps the toolbar clear of the soft keyboard, and BrowserUiController registers an instance with
 * SoftKeyboardWatcher. When the keyboard opens, a visible toolbar is hidden. When it closes while
 * the address bar is visible and the toolbar is not, the toolbar returns with an entry animation.
 */
package app.ui.browser.controller;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.web.util.SoftKeyboardWatcher;
import app.web.util.TransitionType;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.BrowserActivity;

public class SoftKeyboardListener implements SoftKeyboardWatcher.SoftKeyboardToggleListener
{
    public final BrowserUiController controller;
    
    public SoftKeyboardListener(final BrowserUiController controller) {
        this.controller = controller;
    }

    public void onKeyboardVisibilityChanged(final boolean b) {
        // 0 is View.VISIBLE. GONE also removes the toolbar's space from the layout.
        if (b && BrowserUiController.getToolbar(this.controller).getVisibility() == 0) {
            BrowserUiController.getToolbar(this.controller).setVisibility(View.GONE);
        }
        // Requiring a visible address bar keeps the toolbar hidden while the address bar is gone.
        // Checking the toolbar first avoids replaying the animation when it is already shown.
        if (!b && BrowserUiController.getAddressBar(this.controller).getVisibility() == 0 && BrowserUiController.getToolbar(this.controller).getVisibility() != 0) {
            final BrowserActivity activity = BrowserUiController.getActivity(this.controller);
            final View view = BrowserUiController.getToolbar(this.controller);
            // The transition is fixed at TOPFAST, so the chain below picks R.anim.top_in_fast. The
            // other branches map the remaining values, with fade_in as the fallback.
            final TransitionType transition = TransitionType.TOPFAST;
            final Animation animation;
            if (transition == TransitionType.LEFT) {
                animation = AnimationUtils.loadAnimation(activity, R.anim.left_in);
            }
            else if (transition == TransitionType.RIGHT) {
                animation = AnimationUtils.loadAnimation(activity, R.anim.right_in);
            }
            else if (transition == TransitionType.BOTTOM) {
                animation = AnimationUtils.loadAnimation(activity, R.anim.bottom_in);
            }
            else if (transition == TransitionType.TOP) {
                animation = AnimationUtils.loadAnimation(activity, R.anim.top_in);
            }
            else if (transition == TransitionType.TOPFAST) {
                animation = AnimationUtils.loadAnimation(activity, R.anim.top_in_fast);
            }
            else if (transition == TransitionType.BOTTOMFAST) {
                animation = AnimationUtils.loadAnimation(activity, R.anim.bottom_in_fast);
            }
            else if (transition == TransitionType.LEFTFAST) {
                animation = AnimationUtils.loadAnimation(activity, R.anim.left_in_fast);
            }
            else {
                animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
            }
            // The view is made visible before the animation starts, so the animation plays on a
            // shown view.
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
        }
    }
}
