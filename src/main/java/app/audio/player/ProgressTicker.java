/*
 * Runs on the manager's Handler and asks the manager to report progress to its listeners, once per
 * tick.
 */
package app.audio.player;

public class ProgressTicker implements Runnable {

    public final AudioPlayerManager player;

    public ProgressTicker(AudioPlayerManager player) {

        this.player = player;
    }

    @Override
    public void run() {
        AudioPlayerManager.reportProgressFor(player);
    }
}
