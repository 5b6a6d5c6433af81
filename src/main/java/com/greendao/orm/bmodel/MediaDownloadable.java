/*
 * Describes one downloadable media stream: its URL, a content type taken from a MIME string with
 * any parameters after the first semicolon dropped, a quality level, and whether it is video. The
 * nested Quality enum turns pixel heights, itag numbers or quality labels into one shared set of
 * levels, ranks them with getComparableInt and labels them through toString. Both constructors run
 * the same type trimming; the first derives quality from an itag number, the second takes a
 * Quality directly.
 */
package com.greendao.orm.bmodel;

public class MediaDownloadable {
    public final String url;
    public final String type;
    public final Quality quality;
    public final boolean isVideo;

    public MediaDownloadable(String url, int itag, String format, boolean isVideo) {
        this.url = url;
        // format must not be null, since getTypeFromMIME calls contains on it.
        this.type = getTypeFromMIME(format);
        this.quality = Quality.fromItag(itag);
        this.isVideo = isVideo;
    }

    /**
     * Keeps the text before the first semicolon, so "video/mp4; codecs=x" becomes "video/mp4"; a
     * string with no semicolon comes back whole.
     */
    private String getTypeFromMIME(String mimeType) {
        if (mimeType.contains(";")) {
            return mimeType.substring(0, mimeType.indexOf(";"));
        } else {
            return mimeType;
        }
    }

    public MediaDownloadable(String url, String mimeType, Quality quality, boolean isVideo) {
        this.url = url;
        this.type = getTypeFromMIME(mimeType);
        this.quality = quality;
        this.isVideo = isVideo;
    }

    /**
     * Height levels (HD1440 to SD144) and label levels (LARGE, MEDIUM, SMALL) share one enum;
     * getComparableInt ranks every height level above every label level, with UNKNOWN lowest.
     */
    public enum Quality {
        HD1440,
        HD1080,
        HD720,
        SD480,
        SD360,
        SD240,
        SD144,

        LARGE,
        MEDIUM,
        SMALL,

        UNKNOWN;

        /**
         * Null or non-numeric text such as "720p" yields UNKNOWN because Integer.valueOf throws;
         * numeric text goes through the int overload, so "1080" gives HD1080.
         */
        public static Quality fromHeight(String text) {
            Quality result = UNKNOWN;
            try {
                if (text != null) {
                    result = fromHeight(Integer.valueOf(text));
                }
            } catch (NumberFormatException error) {
                result = UNKNOWN;
            }
            return result;
        }

        /**
         * Returns the highest level whose floor the height reaches, e.g. 1000 gives HD720 and 2160
         * gives HD1440; the lowest floor is 140, so anything below it, including zero and
         * negatives, gives UNKNOWN.
         */
        public static Quality fromHeight(int height) {
            if (height >= 1440) {
                return HD1440;
            } else if (height >= 1080) {
                return HD1080;
            } else if (height >= 720) {
                return HD720;
            } else if (height >= 480) {
                return SD480;
            } else if (height >= 360) {
                return SD360;
            } else if (height >= 240) {
                return SD240;
            } else if (height >= 140) {
                return SD144;
            } else {
                return UNKNOWN;
            }
        }

        /**
         * Itag numbers not listed give UNKNOWN; several numbers share a level, e.g. 18 and 35 both
         * give MEDIUM and 22 and 45 both give HD720.
         */
        public static Quality fromItag(int itag) {
            switch (itag) {
                case 18:
                case 35:
                    return MEDIUM;
                case 22:
                    return HD720;
                case 37:
                    return HD1080;
                case 34:
                case 43:
                    return SMALL;
                case 59:
                    return LARGE;
                case 44:
                    return LARGE;
                case 45:
                    return HD720;
                case 46:
                    return HD1080;
                default:
                    return UNKNOWN;
            }
        }

        /**
         * Matching is case-sensitive and covers six labels only, so "HD720" or "sd480" give
         * UNKNOWN; a null argument throws NullPointerException because a String switch
         * dereferences it.
         */
        public static Quality fromString(String quality) {
            switch (quality) {
                case "hd1080":
                    return HD1080;
                case "hd720":
                    return HD720;
                case "large":
                    return LARGE;
                case "hd1440":
                    return HD1440;
                case "medium":
                    return MEDIUM;
                case "small":
                    return SMALL;
                default:
                    return UNKNOWN;
            }
        }

        /**
         * Higher means better, from 10 for HD1440 down to 0 for UNKNOWN, so two qualities compare
         * by subtracting these values; the ranking runs opposite to declaration order.
         */
        public int getComparableInt() {
            switch (this) {
                case HD1440:
                    return 10;
                case HD1080:
                    return 9;
                case HD720:
                    return 8;
                case SD480:
                    return 7;
                case SD360:
                    return 6;
                case SD240:
                    return 5;
                case SD144:
                    return 4;
                case LARGE:
                    return 3;
                case MEDIUM:
                    return 2;
                case SMALL:
                    return 1;
                default:
                    return 0;
            }
        }

        /**
         * Height levels print as pixel labels such as "720p" and label levels in lower case, so
         * LARGE, MEDIUM and SMALL round-trip through fromString while "720p" comes back as
         * UNKNOWN.
         */
        @Override
        public String toString() {
            switch (this) {
                case HD1440:
                    return "1440p";
                case HD1080:
                    return "1080p";
                case HD720:
                    return "720p";
                case SD480:
                    return "480p";
                case SD360:
                    return "360p";
                case SD240:
                    return "240p";
                case SD144:
                    return "144p";
                case LARGE:
                    return "large";
                case MEDIUM:
                    return "medium";
                case SMALL:
                    return "small";
                default:
                    return "unknown";
            }
        }
    }
}
