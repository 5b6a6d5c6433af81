package app.imageloader;

public class ImageLoader {

    /**
     * volatile lets the double-checked lazy init in getInstance publish a fully constructed
     * instance.
     */
    public static volatile ImageLoader instance;
    public c.l.a.a.c.a_2 memoryCache = new c.l.a.a.c.a_2();
    public ImageLoaderConfiguration configuration;

    /** Returns singleton class instance */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing here sets configuration; it must be assigned before any code that calls this.
     */
    public final void checkInit() {
        if (configuration == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
    }
}
