/*
 * Holds the settings for displaying an image: stub, empty-URI and failure images as resources and
 * drawables, cache flags, decoding and scaling choices, a delay, pre- and post-processors, a
 * displayer and a handler. Builder carries the same 19 values as public mutable fields with
 * defaults. build copies them into the final fields of a new options object, and copyFrom copies
 * an existing object's values back so they can be adjusted.
 */
package app.imageloader;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import app.imageloader.memory.DefaultBitmapDisplayer;
import app.imageloader.scale.ImageScaleType;

/**
 * Options for image display, created with {@link Builder}.
 */
public final class DisplayImageOptions {

    /**
     * This is assigned by reference in the constructor and in copyFrom, so options built from one
     * Builder share this BitmapFactory.Options instance, and changing it affects all of them.
     */
    public final BitmapFactory.Options decodingOptions;

    public final int delayBeforeLoading;

    public final Object extraForDownloader;

    public final boolean considerExifParams;
    public final ImageScaleType imageScaleType;
    /**
     * These are resource ids that Builder leaves at 0 unless set; the Drawable fields below
     * default to null.
     */
    public final int resStubImage;
    public final int resImageOnFail;
    public final int resImageEmptyUri;
    public final boolean cacheInMemory;
    public final boolean cacheOnDisk;

    public final com.nostra13.universalimageloader.core.process.BitmapProcessor preProcessor;

    public final com.nostra13.universalimageloader.core.process.BitmapProcessor postProcessor;

    public final DefaultBitmapDisplayer displayer;

    public final Handler handler;

    public final boolean syncLoading;
    public final boolean resetViewBeforeLoading;
    public final Drawable drawableStubImage;
    public final Drawable drawableOnFail;
    public final Drawable drawableEmptyUri;

    /**
     * The constructor is private, so Builder.build is the only way in. Values are copied at build
     * time, so later Builder changes leave this object untouched, though shared objects such as
     * decodingOptions and displayer stay shared.
     */
    private DisplayImageOptions(Builder builder) {
        resStubImage = builder.resStubImage;
        resImageEmptyUri = builder.resImageEmptyUri;
        resImageOnFail = builder.resImageOnFail;
        drawableStubImage = builder.drawableStubImage;
        drawableEmptyUri = builder.drawableEmptyUri;
        drawableOnFail = builder.drawableOnFail;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        considerExifParams = builder.considerExifParams;
        imageScaleType = builder.imageScaleType;
        decodingOptions = builder.decodingOptions;
        delayBeforeLoading = builder.delayBeforeLoading;
        resetViewBeforeLoading = builder.resetViewBeforeLoading;
        extraForDownloader = builder.extraForDownloader;
        preProcessor = builder.preProcessor;
        postProcessor = builder.postProcessor;
        displayer = builder.displayer;
        handler = builder.handler;
        syncLoading = builder.syncLoading;
    }

    /**
     * Builder for {@link DisplayImageOptions}
     *
     */
    public static class Builder {
        public int resStubImage = 0;
        public int resImageEmptyUri = 0;
        public int resImageOnFail = 0;
        public Drawable drawableStubImage = null;
        public Drawable drawableEmptyUri = null;
        public Drawable drawableOnFail = null;
        /**
         * By default there is no caching, no delay and no Exif handling, and scaling is
         * IN_SAMPLE_POWER_OF_2.
         */
        public boolean cacheInMemory = false;
        public boolean cacheOnDisk = false;
        public boolean considerExifParams = false;
        public ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
        /**
         * Each Builder creates its own Options and displayer when constructed; copyFrom replaces
         * them with the source's instances.
         */
        public BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        public int delayBeforeLoading = 0;
        public boolean resetViewBeforeLoading = false;
        public Object extraForDownloader = null;
        public com.nostra13.universalimageloader.core.process.BitmapProcessor preProcessor = null;
        public com.nostra13.universalimageloader.core.process.BitmapProcessor postProcessor = null;
        public DefaultBitmapDisplayer displayer = new DefaultBitmapDisplayer();
        public Handler handler = null;
        public boolean syncLoading = false;

        /**
         * May be called repeatedly; each call yields a new object that holds the Builder's current
         * values.
         */
        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }

        /**
         * Overwrites all 19 Builder fields, including ones already set, and returns this for
         * chaining. For example, builder.copyFrom(opts).build() gives an equal but separate object
         * that shares the objects opts refers to.
         */
        public Builder copyFrom(DisplayImageOptions options) {
            resStubImage = options.resStubImage;
            resImageEmptyUri = options.resImageEmptyUri;
            resImageOnFail = options.resImageOnFail;
            drawableStubImage = options.drawableStubImage;
            drawableEmptyUri = options.drawableEmptyUri;
            drawableOnFail = options.drawableOnFail;
            cacheInMemory = options.cacheInMemory;
            cacheOnDisk = options.cacheOnDisk;
            considerExifParams = options.considerExifParams;
            imageScaleType = options.imageScaleType;
            decodingOptions = options.decodingOptions;
            delayBeforeLoading = options.delayBeforeLoading;
            resetViewBeforeLoading = options.resetViewBeforeLoading;
            extraForDownloader = options.extraForDownloader;
            preProcessor = options.preProcessor;
            postProcessor = options.postProcessor;
            displayer = options.displayer;
            handler = options.handler;
            syncLoading = options.syncLoading;
            return this;
        }
    }
}
