package app.clipboard;

/**
 * Receives the text of each new primary clip from ClipChangeListener.
 */
public interface ClipListener {
    void handleClip(String clipText);
}
