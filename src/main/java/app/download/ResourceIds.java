package app.download;

/**
 * Ids shared by the download code. idHash is the fetch group of the app's media downloads: the
 * enqueue side sets it on each Request and the Downloads tab lists that group.
 */
public class ResourceIds {
    public static final int idHash = "LorreNix".hashCode();
}
