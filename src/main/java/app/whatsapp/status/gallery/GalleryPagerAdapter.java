/*
 * Feeds ModelFile items to a ViewPager as GalleryItemView pages and keeps two pools of detached
 * pages for reuse. instantiateItem takes a page from a pool or builds a new one, adds it to the
 * container and binds it. destroyItem removes the page and returns image pages to imageViews;
 * video pages are reset first and returned to videoViews. The page object is the view itself, as
 * isViewFromObject compares them directly.
 */
package app.whatsapp.status.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.greendao.orm.model.ModelFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for gallery view pager.
 */

public class GalleryPagerAdapter extends PagerAdapter {

    /**
     * Held by reference; getCount and getFile treat null as an empty list.
     */
    public List<ModelFile> files;

    public List<GalleryItemView> imageViews = new ArrayList<>();
    public List<GalleryItemView> videoViews = new ArrayList<>();

    public GalleryPagerAdapter(List<ModelFile> items) {
        files = items;
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    /**
     * @return Instance of ModelFile object or null.
     */
    public ModelFile getFile(int position) {
        // For example, with 5 files, positions 0 to 4 return a file, while -1 and 5 return null.
        if (position >= 0 && position < (files == null ? 0 : files.size())) {
            return files.get(position);
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        Context context = collection.getContext();
        GalleryItemView view;
        // Type 1 reuses a pooled video page when one exists; type 3 always gets a new image page;
        // any other type reuses a pooled image page when one exists.
        if (getFile(position).getType() == 1) {
            if (videoViews.isEmpty()) {
                view = new GalleryVideoView(context);
            } else {
                // Pooled pages are taken from the front and rebound below, so their earlier
                // content is replaced.
                view = videoViews.remove(0);
            }
        } else if (getFile(position).getType() == 3) {
            view = new GalleryImageView(context);
        } else if (imageViews.isEmpty()) {
            view = new GalleryImageView(context);
        } else {
            view = imageViews.remove(0);
        }
        collection.addView(view);
        // The page is added to the container before bind runs.
        view.bind(getFile(position), position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        GalleryItemView itemView = (GalleryItemView) view;
        collection.removeView(itemView);
        if (itemView instanceof GalleryImageView) {
            // Image pages return to the pool without a reset, because the next bind overwrites
            // their file and image.
            imageViews.add(itemView);
        } else if (itemView instanceof GalleryVideoView) {
            ((GalleryVideoView) itemView).reset();
            videoViews.add(itemView);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
