// Stand-in for giraffeplayer2's tcking.github.com.giraffeplayer2.PlayerManager (library not served):
// keeps one GiraffePlayer per fingerprint and the generator of the views' media controllers.
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class PlayerManager {

    private static final PlayerManager instance = new PlayerManager();

    private final Map<String, GiraffePlayer> players = new HashMap<>();
    private MediaControllerGenerator mediaControllerGenerator;

    public static PlayerManager getInstance() {
        return instance;
    }

    public interface MediaControllerGenerator {
        MediaController create(Context context, VideoInfo videoInfo);
    }

    public void setMediaControllerGenerator(MediaControllerGenerator mediaControllerGenerator) {
        this.mediaControllerGenerator = mediaControllerGenerator;
    }

    /** The generator set by the app, or one that makes DefaultMediaControllers. */
    public MediaControllerGenerator getMediaControllerGenerator() {
        if (mediaControllerGenerator == null) {
            return new MediaControllerGenerator() {
                @Override
                public MediaController create(Context context, VideoInfo videoInfo) {
                    return new DefaultMediaController(context);
                }
            };
        }
        return mediaControllerGenerator;
    }

    public GiraffePlayer getPlayerByFingerprint(String fingerprint) {
        return players.get(fingerprint);
    }

    /**
     * The player of the view's fingerprint. A player made for another view or another uri under
     * the same fingerprint is released first, so a reused fingerprint never plays the old video.
     */
    GiraffePlayer getPlayer(VideoView videoView) {
        VideoInfo videoInfo = videoView.getVideoInfo();
        GiraffePlayer player = players.get(videoInfo.getFingerprint());
        if (player != null && (player.getVideoView() != videoView || !sameUri(player.getUri(), videoInfo.getUri()))) {
            player.release();
            player = null;
        }
        if (player == null) {
            player = new GiraffePlayer(videoView);
            players.put(videoInfo.getFingerprint(), player);
        }
        return player;
    }

    private static boolean sameUri(Uri a, Uri b) {
        return a == null ? b == null : a.equals(b);
    }

    void removePlayer(GiraffePlayer player) {
        String fingerprint = player.getVideoInfo().getFingerprint();
        if (players.get(fingerprint) == player) {
            players.remove(fingerprint);
        }
    }

    /**
     * Activities forward their configuration changes here. The stand-in lays nothing out again:
     * its video stays inside its VideoView in every display model.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
