package media.parser;

import com.greendao.orm.bmodel.MediaDownloadable;

import java.util.Comparator;

/** Orders downloadables from the highest quality to the lowest. */
public class VideoQualityComparator implements Comparator {
    public VideoQualityComparator(JsonVideoParser videoParser) {
    }

    @Override
    public int compare(Object firstObj, Object secondObj) {
        // Comparing secondObj to firstObj reverses the natural order, so the highest quality comes first.
        return Integer.valueOf(((MediaDownloadable) secondObj).quality.getComparableInt()).compareTo(Integer.valueOf(((MediaDownloadable) firstObj).quality.getComparableInt()));
    }
}
