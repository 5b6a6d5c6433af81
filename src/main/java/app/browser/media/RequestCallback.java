package app.browser.media;

import c.r.b.l_2;

import com.tonyodev.fetch2.Request;

/**
 * stateless, so the single INSTANCE serves every enqueued download
 */
public final class RequestCallback implements l_2 {
    public static final RequestCallback INSTANCE = new RequestCallback();

    private RequestCallback() {
    }

    @Override
    public final void a(Object result) {
        // the result is cast to Request and otherwise ignored; any other type throws
        // ClassCastException
        Request request = (Request) result;
    }
}
