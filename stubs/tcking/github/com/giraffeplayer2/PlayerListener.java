// Stand-in for giraffeplayer2's tcking.github.com.giraffeplayer2.PlayerListener (library not served):
// the callbacks a GiraffePlayer sends to its media controller and to the listener set on it.
package tcking.github.com.giraffeplayer2;

public interface PlayerListener {

    void onPrepared(GiraffePlayer giraffePlayer);

    void onStart(GiraffePlayer giraffePlayer);

    void onPause(GiraffePlayer giraffePlayer);

    void onCompletion(GiraffePlayer giraffePlayer);

    void onError(GiraffePlayer giraffePlayer, int what, int extra);

    void onRelease(GiraffePlayer giraffePlayer);

    void onDisplayModelChange(int oldModel, int newModel);
}
