/*
 * Hands GiraffePlayer a new PlayerController for each controller request. Both the constructor's
 * GalleryActivity and the videoInfo argument are ignored.
 */
package app.whatsapp.status.gallery;

import android.content.Context;

import com.lorrenix.app.ui.whatsapp.gallery.GalleryActivity;

import tcking.github.com.giraffeplayer2.MediaController;
import tcking.github.com.giraffeplayer2.PlayerManager;
import tcking.github.com.giraffeplayer2.VideoInfo;

public class MediaControllerFactory
        implements PlayerManager.MediaControllerGenerator {

    public MediaControllerFactory(GalleryActivity galleryActivity) {

    }

    @Override
    public MediaController create(Context context,
                                            VideoInfo videoInfo) {
        return new PlayerController(context);
    }

}
