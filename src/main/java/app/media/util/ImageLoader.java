package app.media.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.web.util.IconFetcher;

import c.f.a.c.d.a.w;

public class ImageLoader {

    public static void load(String url, ImageView view) {
        c.f.a.c_2.a(view).a(url).a(view);
    }


    public static void loadCached(String url, ImageView view) {
        c.f.a.k_2<Drawable> request = c.f.a.c_2.a(view).a(url);
        // The shared options are built once and reused afterwards
        if (c.f.a.g.f_2.A == null) {
            c.f.a.g.f_2 options = new c.f.a.g.f_2().b(c.f.a.c.d.a.k_2.c_3, new c.f.a.c.d.a.i_2());
            options.a();
            c.f.a.g.f_2.A = options;
        }
        request.a(c.f.a.g.f_2.A).a(view);
    }


    /**
     * The URL goes through IconFetcher first. The actual load happens later, in ImageLoadCallback.
     */
    public static void loadResolved(String url, ImageView view) {
        IconFetcher.fetchIcon(url, new ImageLoadCallback(view));
    }


    public static void loadBitmap(Bitmap bitmap, ImageView view, int placeholder, int fallback) {
        c.f.a.k_2 request = (c.f.a.k_2) ((c.f.a.k_2) c.f.a.c_2.a(view)
                .a(bitmap)
                .a(new c.f.a.c.d.a.g_2(), true))
                .a(placeholder);
        // A second chain, built the same way from the fallback resource id, is stored in request.I
        // before request.a(view) starts the load.
        request.I = (c.f.a.k_2) c.f.a.c_2.a(view)
                .a(Integer.valueOf(fallback))
                .a(new c.f.a.c.d.a.g_2(), true);
        request.a(view);
    }

    /**
     * roundPx is passed through FormatUtils.dpToPx, so it is read as dp.
     */
    public static void loadBitmapRounded(Bitmap bitmap, ImageView view, int roundPx, int placeholder) {
        c.f.a.k_2 request = (c.f.a.k_2) ((c.f.a.k_2) c.f.a.c_2.a(view)
                .a(bitmap)
                .a(new c.f.a.c.h_2(new c.f.a.c.d.a.g_2(), new w(FormatUtils.dpToPx(roundPx))), true))
                .a(placeholder);
        // Here the placeholder id is reused to build the second chain.
        request.I = (c.f.a.k_2) c.f.a.c_2.a(view)
                .a(Integer.valueOf(placeholder))
                .a(new c.f.a.c.h_2(new c.f.a.c.d.a.g_2(), new w(FormatUtils.dpToPx(roundPx))), true);
        request.a(view);
    }


    public static void loadRounded(String url, ImageView view, int roundPx) {
        ((c.f.a.k_2) c.f.a.c_2.a(view).a(url)
                .a(new c.f.a.c.h_2(new c.f.a.c.d.a.g_2(), new w(FormatUtils.dpToPx(roundPx))), true))
                .a(view);
    }


    public static void loadRoundedWithPlaceholder(String url, ImageView view, int roundPx, int placeholder) {
        c.f.a.k_2 request = (c.f.a.k_2) ((c.f.a.k_2) c.f.a.c_2.a(view)
                .a(url)
                .a(new c.f.a.c.h_2(new c.f.a.c.d.a.g_2(), new w(FormatUtils.dpToPx(roundPx))), true))
                .a(placeholder);
        // Same pattern as loadBitmapRounded, with the placeholder id used in both chains.
        request.I = (c.f.a.k_2) c.f.a.c_2.a(view)
                .a(Integer.valueOf(placeholder))
                .a(new c.f.a.c.h_2(new c.f.a.c.d.a.g_2(), new w(FormatUtils.dpToPx(roundPx))), true);
        request.a(view);
    }

}
