// Stands in for fetch2's Fetch (library not served): the download manager callers talk to. Every call
// returns at once; results and events arrive on the main thread. Impl.getInstance builds a new
// instance for the configuration (see FetchImpl for the work).
package com.tonyodev.fetch2;

import com.tonyodev.fetch2.fetch.FetchImpl;
import com.tonyodev.fetch2core.Func;

import java.util.List;

public interface Fetch {

    /** Adds and queues the request; func gets the request, or func2 an error if it is already there. */
    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    Fetch pause(int id);

    Fetch resume(int id);

    Fetch remove(int id);

    /** Removes the download and deletes its file. */
    Fetch delete(int id);

    Fetch cancel(int id);

    Fetch retry(int id);

    /** Replaces the download's extras; func gets the updated download, or func2 an error. */
    Fetch replaceExtras(int id, com.tonyodev.fetch2core.Extras extras, Func<Download> func, Func<Error> func2);

    Fetch getDownloadsInGroupWithStatus(int groupId, List<Status> statuses, Func<List<Download>> func);

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    Fetch setGlobalNetworkType(NetworkType networkType);

    Fetch setDownloadConcurrentLimit(int downloadConcurrentLimit);

    final class Impl {

        private Impl() {
        }

        public static Fetch getInstance(FetchConfiguration fetchConfiguration) {
            return new FetchImpl(fetchConfiguration);
        }
    }
}
