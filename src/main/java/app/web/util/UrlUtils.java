package app.web.util;

import android.util.Patterns;
import android.webkit.URLUtil;

import java.util.regex.Pattern;

/**
 * Turns typed text into a URL and tells the kinds of page URLs apart.
 */
public class UrlUtils {

    public static final Pattern URL_WITH_SCHEME = Pattern.compile("(?i)(https?|file|about|data|javascript|content|intent):.*");

    /**
     * Text that is a URL (with a scheme, or a web address without one) is returned as a URL; other
     * text becomes the search template with the encoded text in place of %s, or null when
     * canBeSearch is false.
     */
    public static String toUrl(String text, boolean canBeSearch, String searchTemplate) {
        String input = text.trim();
        boolean hasSpace = input.contains(" ");
        if (!hasSpace && URL_WITH_SCHEME.matcher(input).matches()) {
            return input;
        }
        if (!hasSpace && Patterns.WEB_URL.matcher(input).matches()) {
            return URLUtil.guessUrl(input);
        }
        return canBeSearch ? URLUtil.composeSearchUrl(input, searchTemplate, "%s") : null;
    }

    /** No page: null, blank text or about:blank. */
    public static boolean isBlank(String url) {
        return url == null || url.trim().isEmpty() || url.trim().equals("about:blank");
    }

    /** The browser's own pages: about: pages (the home page is about:home) and inline html. */
    public static boolean isInternalPage(String url) {
        return url != null && (url.startsWith("about:") || url.startsWith("data:text/html"));
    }

    /** Pages with no link menu and no saved URL: about:, data:, file: and javascript: URLs. */
    public static boolean isSpecialUrl(String url) {
        return url != null && (url.startsWith("about:") || url.startsWith("data:")
                || url.startsWith("file:") || url.startsWith("javascript:"));
    }
}
