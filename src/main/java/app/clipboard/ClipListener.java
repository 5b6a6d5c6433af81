package app.clipboard;

/**
 * Declares no methods. ClipChangeListener casts it to ClipMonitor before handing over text.
 */
public interface ClipListener {
}
