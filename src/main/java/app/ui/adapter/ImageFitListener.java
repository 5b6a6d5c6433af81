/*
 * Sets adjustViewBounds on each ImageView added as a direct child of the watched ViewGroup, so the
 * image keeps its aspect ratio when sized. Removals are ignored, and the holder argument is not
 * kept.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageFitListener implements ViewGroup.OnHierarchyChangeListener {
    public ImageFitListener(UnifiedNativeAdAdapter.UnifiedNativeAdViewHolder holder) {}
    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof ImageView) {
            ImageView imageView = (ImageView) child;
            imageView.setAdjustViewBounds(true);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

    }
}
