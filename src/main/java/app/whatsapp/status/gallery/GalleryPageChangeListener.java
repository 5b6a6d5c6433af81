/*
 * Forwards page selection from the gallery ViewPager to GalleryActivity. On each selection it
 * stores the new position, refreshes the title and pauses items, in that order. Scroll callbacks
 * are ignored.
 */
package app.whatsapp.status.gallery;

import android.support.v4.view.ViewPager;

import com.lorrenix.app.ui.whatsapp.gallery.GalleryActivity;

public class GalleryPageChangeListener
        implements ViewPager.OnPageChangeListener {

    public final GalleryActivity galleryActivity;

    public GalleryPageChangeListener(GalleryActivity activity) {
        galleryActivity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        GalleryActivity.setPosition(galleryActivity, position);
        GalleryActivity.refreshTitle(galleryActivity);
        GalleryActivity.pauseItems(galleryActivity);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
