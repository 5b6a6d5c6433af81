/*
 * Starts Glide loads into an ImageView, each tied to the view through Glide.with(view). The
 * variants differ in transformation (circle crop, center crop, or center crop plus rounded corners
 * whose radius is converted by FormatUtils.dpToPx) and in whether a placeholder and an error
 * request are set. loadResolved first hands the URL to IconFetcher, and the ImageLoadCallback it
 * passes then calls load with the icon URL the fetcher reports.
 */
package app.media.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.web.util.IconFetcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    public static void load(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }


    public static void loadCached(String url, ImageView view) {
        RequestBuilder<Drawable> request = Glide.with(view).load(url);
        // The shared options are built once and reused afterwards
        request.apply(RequestOptions.circleCropTransform()).into(view);
    }


    public static void loadResolved(String url, ImageView view) {
        IconFetcher.fetchIcon(url, new ImageLoadCallback(view));
    }


    /**
     * placeholder and fallback are drawable resource ids; wrapping fallback with Integer.valueOf
     * makes Glide treat it as a resource id for the error request.
     */
    public static void loadBitmap(Bitmap bitmap, ImageView view, int placeholder, int fallback) {
        RequestBuilder request = (RequestBuilder) ((RequestBuilder) Glide.with(view)
                .load(bitmap)
                .transform(new CenterCrop()))
                .placeholder(placeholder);
        // A second chain, built the same way from the fallback resource id, is set as request's error
        // chain before request.into(view) starts the load.
        request.error((RequestBuilder) Glide.with(view)
                .load(Integer.valueOf(fallback))
                .transform(new CenterCrop()));
        request.into(view);
    }

    public static void loadBitmapRounded(Bitmap bitmap, ImageView view, int roundPx, int placeholder) {
        // Follows the same flow as loadBitmap, but both requests apply center crop and then
        // rounded corners, and the placeholder resource also serves as the error image; roundPx is
        // treated as dp, so 8 at density 2 gives a 16 px radius.
        RequestBuilder request = (RequestBuilder) ((RequestBuilder) Glide.with(view)
                .load(bitmap)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(FormatUtils.dpToPx(roundPx)))))
                .placeholder(placeholder);
        request.error((RequestBuilder) Glide.with(view)
                .load(Integer.valueOf(placeholder))
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(FormatUtils.dpToPx(roundPx)))));
        request.into(view);
    }


    /**
     * No placeholder or error request is set here, only the crop and rounded corners.
     */
    public static void loadRounded(String url, ImageView view, int roundPx) {
        ((RequestBuilder) Glide.with(view).load(url)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(FormatUtils.dpToPx(roundPx)))))
                .into(view);
    }


    public static void loadRoundedWithPlaceholder(String url, ImageView view, int roundPx, int placeholder) {
        // Same as loadBitmapRounded, except the source is a URL string rather than a Bitmap.
        RequestBuilder request = (RequestBuilder) ((RequestBuilder) Glide.with(view)
                .load(url)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(FormatUtils.dpToPx(roundPx)))))
                .placeholder(placeholder);
        request.error((RequestBuilder) Glide.with(view)
                .load(Integer.valueOf(placeholder))
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(FormatUtils.dpToPx(roundPx)))));
        request.into(view);
    }

}
