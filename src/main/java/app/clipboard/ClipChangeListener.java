/*
 * Turns the platform's clipboard-change callback into a ClipListener call. On each change it reads
 * the primary clip through the watcher's ClipboardManager and passes on text from the first item
 * only.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;

public class ClipChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {

    public final ClipboardWatcher monitor;
    public final ClipListener listener;

    public ClipChangeListener(ClipboardWatcher monitor, ClipListener listener) {
        this.monitor = monitor;
        this.listener = listener;
    }

    @Override
    public void onPrimaryClipChanged() {
        // Stays empty when there is no clip or the first item has no text, so the listener always
        // gets a non-null string.
        String result = "";

        ClipData clipData = monitor.getClipboardManager().getPrimaryClip();
        if (clipData != null) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item.getText() != null) {
                result = item.getText().toString();
            }
        }

        listener.handleClip(result);
    }
}
