/*
 * Invoked by action objects after they change data, so the owner can reload.
 */
package app.playlist.callback;

public interface ActionCallback {
    void run();
}
