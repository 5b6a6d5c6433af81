/*
 * A WebView that fans its draw, scroll and touch events out to listener lists, and routes
 * long-pressed link URLs to the context menu of each registered tab. onDraw reports changes in
 * content height. onScrollChanged reports every scroll and adds small steps into a running sum,
 * calling the fast-scroll listener when the sum passes a threshold. onTouchEvent notifies down,
 * tap and up-or-cancel listeners, while a GestureDetector watches for long presses. A long press
 * asks WebView for the focused node's href; the reply reaches a handler that holds this view
 * weakly and calls dispatchUrl.
 */
package browser.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import app.browser.nightmode.BrowserTab;
import app.browser.nightmode.TabLongPressListener;

import com.lorrenix.app.MyApp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScrollWebView extends WebView {
    /**
     * Converted from density-independent units to px once, at class load, from the application
     * context; at density 3 the two thresholds are 1500 and 3000.
     */
    public static final int SCROLL_DIRECTION_THRESHOLD =
            (int) (500 * MyApp.appContext.getResources().getDisplayMetrics().density);
    public static final int FAST_SCROLL_THRESHOLD =
            (int) (1000 * MyApp.appContext.getResources().getDisplayMetrics().density);

    public List<ScrollWebView.OnClickListener> clickListeners;
    public List<ScrollWebView.OnScrollChangeListener> scrollChangeListeners;
    public List<OnLongPressedListener> longPressListeners;
    public List<OnDownMotionEventListener> downMotionListeners;
    public List<OnUpOrCancelMotionEventListener> upOrCancelListeners;
    public List<OnContentHeightChangedListener> contentHeightListeners;

    public int touchSlop;
    /**
     * The last reported content height; starting at 0 means the first nonzero height drawn is
     * reported.
     */
    public int contentHeight = 0;
    /**
     * Sum of small scroll steps since the last reset.
     */
    public int accumulatedScroll;
    /**
     * Wall-clock time of the last small scroll, used to reset the sum on a new touch.
     */
    public long lastScrollTime;
    public float lastTouchX, lastTouchY;
    public GestureDetector gestureDetector;
    public OnFastScrollListener fastScrollListener;

    /** Receives the URL of a long-pressed link */
    public final WebViewHandler handler = new WebViewHandler(this);


    /**
     * Holding the view only through a WeakReference means a queued message does not keep the view
     * reachable.
     */
    private static class WebViewHandler extends Handler {
        public final WeakReference<ScrollWebView> webView;

        public WebViewHandler(ScrollWebView webView) {
            this.webView = new WeakReference<>(webView);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // requestFocusNodeHref puts the link under the "url" key; the value may be null when
            // nothing is under the finger.
            String url = bundle.getString("url");
            ScrollWebView view = webView.get();
            // If the view has already been collected, the URL is dropped.
            if (view != null) {
                dispatchUrl(view, url);
            }
        }
    }

    public static WebViewHandler handlerOf(ScrollWebView webView) {
        return webView.handler;
    }

    public ScrollWebView(Context context) {
        super(context);
        // Initialize listener lists
        clickListeners = new ArrayList<>();
        scrollChangeListeners = new ArrayList<>();
        longPressListeners = new ArrayList<>();
        downMotionListeners = new ArrayList<>();
        upOrCancelListeners = new ArrayList<>();
        contentHeightListeners = new ArrayList<>();

        // Setup touch handling
        final ViewConfiguration config = ViewConfiguration.get(getContext());
        touchSlop = config.getScaledTouchSlop();
        gestureDetector = new GestureDetector(getContext(), new CustomGestureListener());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.isInEditMode()) {
            return;
        }
        // Compared on every draw, so listeners hear only real changes.
        if (contentHeight != getContentHeight()) {
            contentHeight = getContentHeight();
            for (OnContentHeightChangedListener listener : contentHeightListeners) {
                listener.onContentHeightChanged(contentHeight);
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Notify listeners
        final int dy = t - oldt;
        // Jumps at or above the threshold are still reported to listeners, but they return before
        // the fast-scroll sum.
        boolean smallScroll = Math.abs(dy) < SCROLL_DIRECTION_THRESHOLD;
        for (OnScrollChangeListener listener : scrollChangeListeners) {
            listener.onScrollChange(oldt, t, smallScroll);
        }
        if (!smallScroll) {
            return;
        }

        // Detect fast scrolling
        accumulatedScroll += dy;
        // Example at density 2 (threshold 2000): 25 steps of 100 px make 2500, which fires once
        // and resets the sum.
        if (Math.abs(accumulatedScroll) > FAST_SCROLL_THRESHOLD && fastScrollListener != null) {
            fastScrollListener.onFastScroll();
            accumulatedScroll = 0;
        }
        lastScrollTime = System.currentTimeMillis();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Notify down motion listeners
                for (OnDownMotionEventListener listener : downMotionListeners) {
                    listener.onDownMotion();
                }

                // Reset fast scroll tracking if needed
                if (System.currentTimeMillis() - lastScrollTime > 500) {
                    // More than 500 ms after the last small scroll, a new touch starts a fresh
                    // sum, so separate flicks do not add up.
                    accumulatedScroll = 0;
                }

                // Track touch coordinates
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                // Process with gesture detector
                gestureDetector.onTouchEvent(event);
                break;

            // A tap is an up within touchSlop of the down position on both axes; with slop 24,
            // moving 30 px on x is a drag.
            case MotionEvent.ACTION_UP:
                // Check if this was a tap (not a drag)
                if (Math.abs(event.getX() - lastTouchX) <= touchSlop && Math.abs(event.getY() - lastTouchY) <= touchSlop) {
                    // Notify click listeners
                    for (final OnClickListener listener : clickListeners) {
                        // The first listener returning true consumes the UP. Later listeners,
                        // up/cancel listeners and WebView itself never see it; the detector does.
                        if (listener.onTapAt(event.getX(), event.getY())) {
                            gestureDetector.onTouchEvent(event);
                            return true;
                        }
                    }
                }
                // Fall through
            case MotionEvent.ACTION_CANCEL:
                // Notify up/cancel listeners
                for (OnUpOrCancelMotionEventListener listener : upOrCancelListeners) {
                    // Runs for untaken ups and for cancels, before the detector and super see the
                    // event.
                    listener.onUpOrCancel();
                }

                // Process with gesture detector
                gestureDetector.onTouchEvent(event);
                break;

            default:
                // Process with gesture detector
                gestureDetector.onTouchEvent(event);
        }

        // Every event reaches WebView except an up taken by a click listener.
        return super.onTouchEvent(event);
    }

    public void setOnFastScrollListener(OnFastScrollListener listener) {
        fastScrollListener = listener;
    }

    /**
     * Notifies registered listeners that a long press event has occurred.
     *
     * @param url The URL associated with the long press event.
     */
    public static void dispatchUrl(ScrollWebView scrollWebView, final String url) {
        // Each registered long-press listener is read as a TabLongPressListener; its tab gets the
        // context menu for this URL.
        for (TabLongPressListener longPressListener : (List<TabLongPressListener>) (List) scrollWebView.longPressListeners) {
            BrowserTab.showContextMenu(longPressListener.tab, url);
        }
    }

    public interface OnScrollChangeListener {
        /**
         * isSmallScroll is true when the step is below SCROLL_DIRECTION_THRESHOLD.
         */
        void onScrollChange(int oldTop, int top, boolean isSmallScroll);
    }

    public interface OnContentHeightChangedListener {
        void onContentHeightChanged(int height);
    }

    public interface OnFastScrollListener {
        void onFastScroll();
    }

    public interface OnClickListener {
        /**
         * Returning true takes the tap and stops later listeners.
         */
        boolean onTapAt(float x, float y);
    }

    /**
     * Declares no methods; dispatchUrl reads the entries of its list as TabLongPressListener.
     */
    public interface OnLongPressedListener {
    }

    public interface OnDownMotionEventListener {
        void onDownMotion();
    }

    public interface OnUpOrCancelMotionEventListener {
        void onUpOrCancel();
    }

    /**
     * Internal gesture detector callback.
     */
    private class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Cleared by a double tap and set again on the next show-press, so a long press right
         * after a double tap is ignored.
         */
        public boolean longPressAllowed = true;

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            longPressAllowed = false;
            return false;
        }

        @Override
        public boolean onFling(final MotionEvent me1, final MotionEvent me2,
                               final float velocityX, final float velocityY) {
            return super.onFling(me1, me2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (longPressAllowed) {
                // WebView fills this message with the focused node's href and sends it to this
                // view's handler.
                final Message msg = ScrollWebView.handlerOf(ScrollWebView.this).obtainMessage();
                if (msg != null) {
                    msg.setTarget(ScrollWebView.handlerOf(ScrollWebView.this));
                    requestFocusNodeHref(msg);
                }
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {
            longPressAllowed = true;
        }
    }
}
