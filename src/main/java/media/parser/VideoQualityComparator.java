package media.parser;

import com.greendao.orm.bmodel.MediaDownloadable;

import java.util.Comparator;

/** Orders downloadables from the highest quality to the lowest. */
public class VideoQualityComparator implements Comparator {
    public VideoQualityComparator(JsonVideoParser videoParser) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        // Comparing obj2 to obj reverses the natural order, so the highest quality comes first.
        return Integer.valueOf(((MediaDownloadable) obj2).quality.getComparableInt()).compareTo(Integer.valueOf(((MediaDownloadable) obj).quality.getComparableInt()));
    }
}
