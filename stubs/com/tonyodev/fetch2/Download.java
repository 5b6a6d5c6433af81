// Stands in for fetch2's Download (library not served): a read-only view of one download's state.
package com.tonyodev.fetch2;

import android.net.Uri;

import com.tonyodev.fetch2core.Extras;

public interface Download {

    int getId();

    String getNamespace();

    String getUrl();

    String getFile();

    int getGroup();

    Status getStatus();

    Error getError();

    long getDownloaded();

    long getTotal();

    /** Percent done, 0..100, or -1 while the total size is unknown. */
    int getProgress();

    long getCreated();

    Extras getExtras();

    Uri getFileUri();

    long getEtaInMilliSeconds();

    long getDownloadedBytesPerSecond();

    Download copy();
}
