/*
 * Passes touches on the player area to a gesture detector. When a touch ends without the detector
 * consuming it, the listener resets the host's touch region and brightness and queues handler
 * messages 3 and 4. While the host's state is 2 it returns false and leaves the event unconsumed.
 */
package app.whatsapp.status.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class PlayerTouchListener implements
        View.OnTouchListener {

    public final GestureDetector detector;
    public final PlayerController host;

    public PlayerTouchListener(PlayerController host, GestureDetector detector) {
        this.host = host;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PlayerController.getState(host) == 2) {
            return false;
        }
        // An event the detector handles is consumed here and skips the end-of-touch reset below.
        if (detector.onTouchEvent(event)) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // noop
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // noop
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // -1 marks no active region and no brightness adjustment; both are cleared at
                // every touch end.
                host.touchRegion = -1;
                host.touchBrightness = -1f;
                // Message 3 is re-sent at once only when lastTouchTime is not negative, and any
                // pending copy is removed first so at most one is queued. Message 4 is always
                // queued again, 500 ms out.
                if (host.lastTouchTime >= 0) {
                    host.handler.removeMessages(3);
                    host.handler.sendEmptyMessage(3);
                }
                host.handler.removeMessages(4);
                host.handler.sendEmptyMessageDelayed(4, 500);
                break;
        }


        // Events the detector did not handle are still reported as consumed.
        return true;
    }
}
