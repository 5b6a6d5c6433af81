/*
 * Floating action button that the user can drag inside its parent and that snaps to the nearest
 * edge when released. The touch listener registered on itself records the finger offset on press
 * and moves the button with the finger on each move, keeping it inside the parent. On release it
 * either treats a short movement as a click or animates the button to an edge with a 15 px gap.
 * The offsets and press point are fields because they must carry over between separate touch
 * events.
 */
package com.lorrenix.app.ui.browser.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {

    /**
     * Button position minus the raw touch point at press time; added to later raw points to place
     * the button.
     */
    public float offsetX;
    public float offsetY;
    public float downX;
    public float downY;

    /**
     * Only stored and returned here; no touch logic reads it.
     */
    public CoordinatorLayout.LayoutParams coordinatorLayoutParams;

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public android.support.design.widget.CoordinatorLayout.LayoutParams getCoordinatorLayout() {
        return coordinatorLayoutParams;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        int action = event.getActionMasked();

        switch (action) {

            // A button at x 100 pressed at raw x 300 gives offsetX -200, so a move to raw x 350
            // puts it at x 150.
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();

                offsetX = view.getX() - downX;
                offsetY = view.getY() - downY;

                // Returning true claims the gesture so that MOVE and UP events keep arriving.
                return true;

            case MotionEvent.ACTION_UP:

                float upX = event.getRawX();
                float upY = event.getRawY();

                float deltaX = upX - downX;
                float deltaY = upY - downY;

                // A release within 10 px of the press on both axes counts as a tap; if
                // performClick returns false, the button still snaps as it would after a drag.
                if (Math.abs(deltaX) < 10 && Math.abs(deltaY) < 10) {
                    if (performClick()) {
                        return true;
                    }
                }

                View parent = (View) view.getParent();

                float parentWidth = parent.getWidth();
                float parentHeight = parent.getHeight();

                float leftMargin = view.getX() - parent.getLeft();
                float rightMargin = (parent.getRight() - view.getX());
                float popTopMargin = view.getY() - parent.getTop();
                float popBottomMargin = (parent.getBottom() - view.getY());

                float newY = view.getY();
                float newX = view.getX();

                // The snap axis is the one whose nearest edge is closer: a parent of 1000x2000 at
                // 0,0 and a 100x100 button at 450,1800 give a side distance of 450 and a vertical
                // distance of 200, so the button snaps vertically.
                final float marginBetween = 15;

                // Nearer to the top or bottom edge than to a side: snap vertically
                if (Math.min(leftMargin, rightMargin) > Math.min(popTopMargin, popBottomMargin)) {

                    // Snap to the bottom or the top edge
                    if (view.getY() > (parent.getHeight() / 2)) {
                        // Continuing the example, y 1800 is past the midpoint 1000, so newY
                        // becomes 2000 - 100 = 1900, then 1885 after the 15 px gap; x 450 stays
                        // because it is away from both sides.
                        newY = parent.getBottom() - view.getHeight();
                        newY = Math.min(parentHeight - view.getHeight(), newY);
                        newY -= marginBetween;
                    }
                    else {
                        newY = 0;
                        newY = (newY + marginBetween);
                    }

                    // On a vertical snap the button keeps its x, except that it is pulled 15 px
                    // inside a side edge it is closer to than that.
                    if (view.getX() + parent.getLeft() < marginBetween) {
                        newX = parent.getLeft() + marginBetween;
                    }

                    if (parent.getRight() - view.getX() - view.getWidth() < marginBetween) {
                        newX = (parent.getRight() - view.getWidth()) - marginBetween;
                    }
                }
                else {

                    // Snap to the right or the left edge
                    if (view.getX() > (parent.getWidth() / 2)) {
                        // parent.getWidth() / 2 is integer division; the right snap leaves the 15
                        // px gap from the parent's width.
                        newX = Math.max(0, parentWidth - view.getWidth());
                        newX -= marginBetween;
                    }
                    else {
                        newX = 0;
                        newX = Math.min(parentWidth - view.getWidth(), newX);
                        newX = (newX + marginBetween);
                    }

                    // On a horizontal snap y is kept, unless it is within 15 px of the top or
                    // bottom, where it is pulled in to that gap.
                    if (view.getY() + parent.getTop() < marginBetween) {
                        newY = parent.getTop() + marginBetween;
                    }

                    if (parent.getBottom() - view.getY() - view.getHeight() < marginBetween) {
                        newY = (parent.getBottom() - view.getHeight()) - marginBetween;
                    }
                }

                view.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(400)
                        .start();

                // After the snap the method falls through to return false.
                break;

            case MotionEvent.ACTION_MOVE:

                int btn_width = view.getWidth();
                int btn_height = view.getHeight();
                parent = (View) view.getParent();
                parentWidth = parent.getWidth();
                parentHeight = parent.getHeight();

                // The target is clamped to 0 through parent size minus button size on each axis,
                // so a drag never leaves the parent; duration 0 moves the button immediately.
                float possibleX = offsetX + event.getRawX();
                possibleX = Math.max(0, possibleX);
                possibleX = Math.min(parentWidth - btn_width, possibleX);

                float possibleY = offsetY + event.getRawY();
                possibleY = Math.max(0, possibleY);
                possibleY = Math.min(parentHeight - btn_height, possibleY);

                view.animate()
                        .x(possibleX)
                        .y(possibleY)
                        .setDuration(0)
                        .start();

                return true;

            default:
                // Other actions, such as CANCEL, go to the button's own touch handling.
                return super.onTouchEvent(event);
        }

        return false;
    }

    public void setCoordinatorLayout(android.support.design.widget.CoordinatorLayout.LayoutParams params) {
        coordinatorLayoutParams = params;
    }

}
