// Stand-in for giraffeplayer2's tcking.github.com.giraffeplayer2.VideoInfo (library not served):
// the settings a VideoView hands to its player.
package tcking.github.com.giraffeplayer2;

import android.graphics.Color;
import android.net.Uri;

/**
 * Holds the settings a VideoView passes to its player through setters that return this for
 * chaining. The fingerprint is stored as its String.valueOf form, so 7 and "7" give the same key.
 */
public class VideoInfo {

    private String fingerprint;
    private Uri uri;
    private int bgColor = Color.BLACK;
    private boolean portraitWhenFullScreen = false;
    private boolean showTopBar = false;
    private boolean fullScreenAnimation = true;
    private boolean currentVideoAsCover = true;

    public VideoInfo setFingerprint(Object fingerprint) {
        this.fingerprint = String.valueOf(fingerprint);
        return this;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public VideoInfo setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public Uri getUri() {
        return uri;
    }


    public VideoInfo setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public int getBgColor() {
        return bgColor;
    }

    /** When true, the full-window display keeps the screen's orientation instead of turning it to landscape. */
    public VideoInfo setPortraitWhenFullScreen(boolean portraitWhenFullScreen) {
        this.portraitWhenFullScreen = portraitWhenFullScreen;
        return this;
    }

    public boolean isPortraitWhenFullScreen() {
        return portraitWhenFullScreen;
    }

    public VideoInfo setShowTopBar(boolean showTopBar) {
        this.showTopBar = showTopBar;
        return this;
    }


    public VideoInfo setFullScreenAnimation(boolean fullScreenAnimation) {
        this.fullScreenAnimation = fullScreenAnimation;
        return this;
    }


    public VideoInfo setCurrentVideoAsCover(boolean currentVideoAsCover) {
        this.currentVideoAsCover = currentVideoAsCover;
        return this;
    }

}
