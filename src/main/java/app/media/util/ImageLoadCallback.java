/*
 * Bridges IconFetcher to ImageLoader: when the fetcher reports an icon URL, the URL is loaded into
 * the ImageView held since construction, and any exception from the load is printed and swallowed.
 */
package app.media.util;

import android.widget.ImageView;

import app.web.util.IconFetcher;

public final class ImageLoadCallback implements IconFetcher.OnGotListener {

    public final ImageView view;

    public ImageLoadCallback(ImageView view) {
        this.view = view;
    }

    @Override
    public void onIconReceived(String url) {
        try {
            ImageLoader.load(url, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
