/*
 * Gets the system ClipboardManager from the given context and registers a ClipChangeListener on it
 * that forwards each primary-clip change to the caller's ClipListener.
 */
package app.clipboard;

import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardWatcher {
    public ClipboardManager.OnPrimaryClipChangedListener listener = null;
    public ClipboardManager clipboardManager = null;
    public Context context;

    public ClipboardWatcher(Context context) {
        this.context = context;
    }

    /**
     * getSystemService runs only while the cached manager is null, so later calls reuse the same
     * instance.
     */
    public final ClipboardManager getClipboardManager() {
        if (this.clipboardManager == null) {
            this.clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        return this.clipboardManager;
    }

    /**
     * Each call stores a new ClipChangeListener in the field and registers it with the manager.
     */
    public void startMonitoring(ClipListener clipListener) {
        listener = new ClipChangeListener(this, clipListener);
        getClipboardManager().addPrimaryClipChangedListener(listener);
    }
}
