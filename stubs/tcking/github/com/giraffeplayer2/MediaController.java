// Stand-in for giraffeplayer2's tcking.github.com.giraffeplayer2.MediaController (library not
// served): the controls a VideoView shows over its video; it hears the player's callbacks.
package tcking.github.com.giraffeplayer2;

public interface MediaController extends PlayerListener {

    /** Called once, when the controller is attached to its video view. */
    void bind(VideoView videoView);
}
