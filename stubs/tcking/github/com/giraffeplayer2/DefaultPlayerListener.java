// Stand-in for giraffeplayer2's tcking.github.com.giraffeplayer2.DefaultPlayerListener (library not
// served): a PlayerListener whose callbacks do nothing, for subclasses to override.
package tcking.github.com.giraffeplayer2;

public class DefaultPlayerListener implements PlayerListener {

    @Override
    public void onPrepared(GiraffePlayer giraffePlayer) {
    }

    @Override
    public void onStart(GiraffePlayer giraffePlayer) {
    }

    @Override
    public void onPause(GiraffePlayer giraffePlayer) {
    }

    @Override
    public void onCompletion(GiraffePlayer giraffePlayer) {
    }

    @Override
    public void onError(GiraffePlayer giraffePlayer, int what, int extra) {
    }

    @Override
    public void onRelease(GiraffePlayer giraffePlayer) {
    }

    @Override
    public void onDisplayModelChange(int oldModel, int newModel) {
    }
}
