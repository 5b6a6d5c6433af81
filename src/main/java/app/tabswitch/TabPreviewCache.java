/*
 * Lazily created single instance that carries static card width, height and margin fields, plus a
 * context, a preview bitmap and a placeholder drawable. getInstance builds it on the first call
 * and returns that same object afterwards.
 */
package app.tabswitch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class TabPreviewCache implements ItemMarker {
    public static int cardWidth;
    public static int cardHeight;
    public static int cardMarginX;
    public static int cardMarginY;
    public static TabPreviewCache instance;
    public Context context;
    public Bitmap previewBitmap;
    public Drawable placeholder;

    static {
        instance = null;
    }

    public TabPreviewCache() {
        new ArrayList<>(60);
    }

    public static TabPreviewCache getInstance() {
        if (instance == null) {
            instance = new TabPreviewCache();
        }
        return instance;
    }

    public void setPreviewEnabled(boolean enabled) {
    }
}
