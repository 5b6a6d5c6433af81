/*
 * Wraps an OnStartupListener in a mutable field; the config handlers call onFinished on it when a
 * fetch ends.
 */
package app.ui.main.events;

public class StartupListenerHolder {

    public interface OnStartupListener {
        void onFinished();
    }

    public OnStartupListener startupListener;

    public StartupListenerHolder(OnStartupListener listener) {
        this.startupListener = listener;
    }
}
