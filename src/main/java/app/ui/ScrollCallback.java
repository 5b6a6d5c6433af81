/*
 * Receives the list-end and toolbar-visibility events that ScrollListener reports as the view
 * scrolls.
 */
package app.ui;

public interface ScrollCallback {
    public void onListEnd();
    public void onToolbarVisibilityChanged(boolean shown);
}
