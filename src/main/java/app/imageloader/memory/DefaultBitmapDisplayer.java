/*
 * An empty type; DisplayImageOptions.Builder creates one as its default displayer.
 */
package app.imageloader.memory;

public final class DefaultBitmapDisplayer {
}
