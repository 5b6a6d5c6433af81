/*
 * Tests FileNames.buildFilePath, which cleans a download name and joins it to the app's "LorreNix"
 * folder on external storage, adding a default extension when none is given.
 */
package download.storage;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileNamesTest {

    private final String dir = Environment.getExternalStorageDirectory() + "/LorreNix/";

    @Test
    public void downloadNameIsCleanedAndGetsTheDefaultExtension() {
        // Outer spaces are trimmed, doubled spaces become one and ':' is dropped. An empty
        // extension with true gives ".mp4".
        assertEquals(dir + "My clip: part 1.mp4".replace(":", ""),
                FileNames.buildFilePath("  My  clip: part 1 ", "", true));
        // A null extension with false gives ".mp3".
        assertEquals(dir + "song.mp3", FileNames.buildFilePath("song", null, false));
        // A run of underscores becomes one, and a name already ending in ".webm" does not get the
        // extension added again.
        assertEquals(dir + "a_b.webm", FileNames.buildFilePath("a___b.webm", "webm", true));
    }
}
