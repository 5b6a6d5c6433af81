package app.playlist.callback;

/**
 * Marker interface with no members.
 */
public interface FileActions {
}
