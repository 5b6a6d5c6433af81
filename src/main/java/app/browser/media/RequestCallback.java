package app.browser.media;

import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Func;

/**
 * stateless, so the single INSTANCE serves every enqueued download
 */
public final class RequestCallback implements Func<Request> {
    public static final RequestCallback INSTANCE = new RequestCallback();

    private RequestCallback() {
    }

    @Override
    public final void call(Request result) {
        // the enqueued request is handed back and otherwise ignored
        Request request = result;
    }
}
