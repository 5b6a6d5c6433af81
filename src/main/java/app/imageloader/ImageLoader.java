/*
 * A lazily created process-wide loader. getInstance uses double-checked locking on the volatile
 * instance field, so concurrent first calls create one object. checkInit throws
 * IllegalStateException until a configuration has been assigned to the public field.
 */
package app.imageloader;

public class ImageLoader {

    public static volatile ImageLoader instance;
    public com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache memoryCache = new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache();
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

    public final void checkInit() {
        if (configuration == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
    }
}
