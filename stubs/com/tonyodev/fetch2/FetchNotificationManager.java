// Stands in for fetch2's FetchNotificationManager (library not served): what Fetch calls to show a
// notification for a download after each of its events.
package com.tonyodev.fetch2;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

public interface FetchNotificationManager {

    /** Shows, updates or (for cancelled, removed and deleted downloads) clears its notification. */
    boolean postNotificationUpdate(Download download);

    void updateNotification(NotificationCompat.Builder notificationBuilder,
                            DownloadNotification downloadNotification, Context context);

    Fetch getFetchInstanceForNamespace(String namespace);
}
