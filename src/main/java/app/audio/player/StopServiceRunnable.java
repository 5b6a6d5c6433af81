/*
 * Stops the given streaming service when run, so the stop can be posted or scheduled as a task.
 */
package app.audio.player;

import dm.audiostreamer.AudioStreamingService;

public class StopServiceRunnable implements Runnable {

    public final AudioStreamingService service;

    public StopServiceRunnable(AudioStreamingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopSelf();
    }
}
