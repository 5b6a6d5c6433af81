/*
 * Gallery page for still images. It inflates the image layout, wires the shared views through
 * initViews, and on bind records the file and loads its path into imageView.
 */
package app.whatsapp.status.gallery;

import android.content.Context;

import app.media.util.ImageLoader;

import com.greendao.orm.model.ModelFile;
import com.lorrenix.app.R;

public class GalleryImageView extends GalleryItemView {

    public GalleryImageView(Context context) {
        super(context);

        inflate(context, R.layout.layout_gallery_image, this);
        initViews(context);
    }

    @Override
    public void bind(ModelFile file, int position) {
        super.bindFile(file, position);
        ImageLoader.load(file.getPath(), imageView);
    }
}
