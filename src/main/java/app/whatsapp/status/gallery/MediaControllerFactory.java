package app.whatsapp.status.gallery;

import android.content.Context;

import com.lorrenix.app.ui.whatsapp.gallery.GalleryActivity;

import m.a.a.a.J;
import m.a.a.a.O;

import tcking.github.com.giraffeplayer2.VideoInfo;

/**
 * Creates a new PlayerController on each call, built only from the given context.
 */
public class MediaControllerFactory
        implements O.MediaControllerGenerator {

    public MediaControllerFactory(GalleryActivity galleryActivity) {

    }

    @Override
    public J a(Context context,
                                            VideoInfo videoInfo) {
        return new PlayerController(context);
    }

}
