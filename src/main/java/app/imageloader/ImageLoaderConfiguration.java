package app.imageloader;

public final class ImageLoaderConfiguration {
    /**
     * Null until a caller assigns it; nothing here sets it.
     */
    public DisplayImageOptions displayOptions;

    public c.l.a.a.a.b_2 getImageDecoder() {
        throw null;
    }
}
