/*
 * Holds a tab's display title and framed favicon; the title starts as the untitled string
 * resource, and setTitle stores "" for null.
 */
package app.browser.nightmode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.web.util.Utils;
import com.lorrenix.app.R;

public class TabInfo {
    public String title;
    public Bitmap favicon;

    public TabInfo(Context context) {
        title = context.getString(R.string.browser_untitled);
    }

    public void setTitle(String s) {
        if(s == null) {
            title = "";
        } else {
            title = s;
        }
    }

    /**
     * Draws the icon onto a transparent bitmap 4 dp larger in each dimension. For example, a 32-px
     * icon where 4 dp is 8 px gives 40 px with a 4-px margin. A null bitmap leaves favicon as it
     * was.
     */
    public void frameFavicon(Bitmap bitmap) {
        if (bitmap != null) {
            int dpValue = Utils.dpToPx(4.0f);
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth()+dpValue, bitmap.getHeight()+dpValue, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);
            canvas.drawARGB(0, 0, 0, 0);

            // Integer division happens before the float conversion, so 9 px gives an offset of 4,
            // leaving 5 px on the right and bottom.
            float offset = dpValue / 2;
            Paint paintImage = new Paint(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bitmap, offset, offset, paintImage);
            favicon = output;
        }
    }
}
