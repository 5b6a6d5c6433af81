/*
 * Wraps a WhatsappStatusActivity as a StatusAdapter download listener, so
 * StatusDownloadClickListener can cast back to this type and reach the activity.
 */
package app.whatsapp.status;

import com.lorrenix.app.ui.whatsapp.WhatsappStatusActivity;

public class ActivityStatusDownloadListener
        implements StatusAdapter.OnStatusDownloadListener {

    public final WhatsappStatusActivity activity;

    public ActivityStatusDownloadListener(WhatsappStatusActivity activity) {
        this.activity = activity;
    }
}
