/*
 * Carries the display options; ImageLoader.checkInit passes only once one of these is assigned.
 */
package app.imageloader;

public final class ImageLoaderConfiguration {
    public DisplayImageOptions displayOptions;

    public com.nostra13.universalimageloader.core.decode.ImageDecoder getImageDecoder() {
        throw null;
    }
}
