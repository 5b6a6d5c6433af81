/*
 * Tints a toolbar button by its enabled state. An enabled button gets the color from the theme's
 * mainActionButtonColor attribute, and a disabled one gets the fixed colorGray resource. Because
 * it is a Runnable, the state is read when run() is called, not when the object is built.
 */
package app.browser.nightmode;

import android.support.v4.content.ContextCompat;
import android.widget.ImageButton;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.view.ToolbarButton;
import app.media.util.AppContext;

public class ToolbarColorUpdater implements Runnable {
    public final ToolbarButton button;

    public ToolbarColorUpdater(ToolbarButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        if (button.isEnabled()) {
            button.setColorFilter(AppContext.resolveThemeColor(button.getContext(), R.attr.mainActionButtonColor));
        } else {
            button.setColorFilter(ContextCompat.getColor(button.getContext(), R.color.colorGray));
        }
    }
}
