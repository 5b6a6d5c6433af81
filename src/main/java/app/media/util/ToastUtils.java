/*
 * Shows toasts built from a custom layout holding an icon and text, placed at the bottom centre.
 * The last toast is kept in currentToast and cancelled before a new one is shown, so toasts
 * replace each other instead of queuing. Normal toasts use the launcher icon and sit 200 dp above
 * the bottom edge, while warning toasts use a warning icon, a 120 dp offset and always the long
 * duration.
 */
package app.media.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrenix.app.R;

public class ToastUtils {

    /**
     * Shared by both show methods, so a warning toast also cancels a normal one, and the reverse.
     */
    public static Toast currentToast;

    public static void showToast(Context context, int text) {
        // The resource-id overload always uses the long duration.
        showToast(context, context.getResources().getText(text), true);
    }

    public static void showToast(Context context, CharSequence text, boolean longDuration) {
        // Inflated with no parent, so the layout root's own layout_ attributes are not applied.
        View customView = LayoutInflater.from(context).inflate(R.layout.layout_my_toast, null);
        ImageView image = (ImageView) customView.findViewById(R.id.toast_image);
        image.setImageResource(R.mipmap.ic_launcher);
        TextView textView = customView.findViewById(R.id.toast_text);
        textView.setText(text);
        if (null != currentToast) {
            currentToast.cancel();
        }
        currentToast = new Toast(context);
        // The y offset lifts the toast from the bottom edge and is converted from dp to pixels.
        currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dpToPx(200));
        currentToast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        currentToast.setView(customView);
        currentToast.show();
    }

    public static void showWarningToast(Context context, String text) {
        View customView = LayoutInflater.from(context).inflate(R.layout.layout_my_toast, null);
        ImageView image = (ImageView) customView.findViewById(R.id.toast_image);
        image.setImageResource(R.drawable.ic_warning_fill_w);
        TextView textView = customView.findViewById(R.id.toast_text);
        textView.setText(text);
        if (null != currentToast) {
            currentToast.cancel();
        }
        currentToast = new Toast(context);
        currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dpToPx(120));
        currentToast.setDuration(Toast.LENGTH_LONG);
        currentToast.setView(customView);
        currentToast.show();
    }

}
