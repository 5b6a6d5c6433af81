package util;

import java.io.File;

/** String building, linear interpolation, hash mixing and path/url checks shared by the app. */
public class Interpolations {

    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder builderOf(String s) {
        return new StringBuilder(s);
    }

    public static String join(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static StringBuilder joinToBuilder(String s, String separator) {
        return new StringBuilder(s).append(separator);
    }

    public static String concat(String s, Object value) {
        return s + value;
    }

    public static String format(String s, int value) {
        return s + value;
    }

    public static String interpolate(String a, String b) {
        return a + b;
    }

    public static String withSuffix(String base, String suffix) {
        return base + suffix;
    }

    /** The value at fraction of the way from start to end, offset by origin. */
    public static float interpolate(float end, float start, float fraction, float origin) {
        return origin + (end - start) * fraction;
    }

    public static int hashStep(String s, int seed, int k) {
        return (seed + (s == null ? 0 : s.hashCode())) * k;
    }

    /** A non-empty path to an existing local file. */
    public static boolean isValidPath(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean isValidUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://"));
    }
}
