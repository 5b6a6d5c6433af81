/*
 * Sets a dialog's window width to the smaller of a dimension-resource maximum and the screen width
 * minus padding on both sides, and lets the height wrap its content.
 */
package app.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import app.media.util.AppContext;

import com.lorrenix.app.R;

public class DialogSizer {
    public static void setDialogWidth(Context context, Dialog dialog) {
        int maxWidth = Math.round(AppContext.getAppContext().getResources().getDimension(R.dimen.dialog_max_size));
        int padding = Math.round(AppContext.getAppContext().getResources().getDimension(R.dimen.dialog_padding));

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x - (padding * 2);

        // Example: a 600px cap, 16px padding and a 480px screen leave 448px usable, so the width
        // is 448; on a 1080px screen the 600px cap wins.
        int finalWidth = (maxWidth <= screenWidth) ? maxWidth : screenWidth;
        dialog.getWindow().setLayout(finalWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
