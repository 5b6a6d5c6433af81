package app.browser.nightmode;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;

/**
 * Dark page mode: the WebView is drawn through a layer whose paint inverts the colours.
 */
public class NightModeHelper {

    /** hardware picks the hardware layer for the inverted page, else a software one. */
    public static void setNightMode(WebView webView, boolean on, boolean hardware) {
        if (on) {
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(BrowserTab.mNegative));
            webView.setLayerType(hardware ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, paint);
        } else {
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
