/*
 * Sorts in descending order of each quality's comparable integer by comparing the second operand
 * to the first. The constructor argument is ignored.
 */
package media.parser;

import com.greendao.orm.bmodel.MediaDownloadable;

import java.util.Comparator;

// Orders downloadables from the highest to the lowest quality
public class QualityComparator implements Comparator {
    public QualityComparator(JsonMovieParser jsonMovieParser) {
    }

    @Override
    public int compare(Object firstObj, Object secondObj) {
        return Integer.valueOf(((MediaDownloadable) secondObj).quality.getComparableInt()).compareTo(Integer.valueOf(((MediaDownloadable) firstObj).quality.getComparableInt()));
    }
}
