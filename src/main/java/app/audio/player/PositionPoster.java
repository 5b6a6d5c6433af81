/*
 * Scheduled on the manager's executor; each run hands the progress ticker to the manager's
 * Handler, so reporting happens on that Handler's thread.
 */
package app.audio.player;

public class PositionPoster implements Runnable {

    public final AudioPlayerManager player;

    public PositionPoster(AudioPlayerManager player) {
        this.player = player;
    }

    @Override
    public void run() {
        AudioPlayerManager.getHandler(player).post(AudioPlayerManager.getProgressTask(player));
    }
}
