/*
 * Forwards a click to the toolbar text button's own clickListener. It passes the button itself as
 * the view rather than the clicked view v, and does nothing when no listener is set.
 */
package app.browser.nightmode;

import android.view.View;

import com.lorrenix.app.ui.browser.view.ToolbarTextButton;

public class ToolbarTextClickListener implements View.OnClickListener {
    public final ToolbarTextButton button;

    public ToolbarTextClickListener(ToolbarTextButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        View.OnClickListener listener = button.clickListener;
        if (listener != null) {
            listener.onClick(button);
        }
    }
}
