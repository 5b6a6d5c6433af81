/*
 * Receives a non-empty name from the input dialog callbacks.
 */
package app.playlist.callback;

public interface NameCallback {
    void onNameEntered(String name);
}
