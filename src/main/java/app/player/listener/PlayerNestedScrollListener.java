/*
 * Changes the video player's display model as PlayerActivity's page scrolls. While the video
 * container is partly visible, upward scrolls lead to model 0; while it is hidden, downward
 * scrolls lead to model 2. A scroll-toggled flag stored on the activity is shared by both
 * branches. The first matching scroll after switching sides only flips the flag, so the model
 * changes one event later. For example: hidden and down with the flag false gives 2; visible and
 * up sets the flag; a further upward scroll gives 0.
 */
package app.player.listener;

import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;

import com.lorrenix.app.ui.player.PlayerActivity;

public class PlayerNestedScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final PlayerActivity activity;

    public PlayerNestedScrollListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
        if (PlayerActivity.getVideoView(activity) != null) {
            Rect scrollBounds = new Rect();
            nestedScrollView.getHitRect(scrollBounds);
            // getLocalVisibleRect returns true when any part of the container is on screen.
            if (PlayerActivity.getVideoContainer(activity).getLocalVisibleRect(scrollBounds)) {
                // y below oldY means the scroll offset decreased. Equal offsets change nothing.
                if (y < oldY) {
                    // The first upward scroll only sets the toggle. Later ones send setDisplayModel(0),
                    // and only when the display model is not already 0.
                    if (!PlayerActivity.isScrollToggled(activity)) {
                        PlayerActivity.setScrollToggled(activity, true);
                    } else {
                        // Any exception from the player calls is printed and the event dropped, so
                        // a failing player does not stop later scroll events.
                        try {
                            if (PlayerActivity.getVideoView(activity).getPlayer().getDisplayModel() != 0) {
                                PlayerActivity.getVideoView(activity).getPlayer().setDisplayModel(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returning here keeps a visible container out of the hidden-container branch, so
                // downward scrolls change nothing while it is visible.
                return;
            }
            // While the container is off screen, the first downward scroll clears the toggle.
            // Later ones send setDisplayModel(2) unless the display model is 1 or 2.
            if (y > oldY) {
                if (PlayerActivity.isScrollToggled(activity)) {
                    PlayerActivity.setScrollToggled(activity, false);
                } else {
                    try {
                        if (PlayerActivity.getVideoView(activity).getPlayer().getDisplayModel() != 2 && PlayerActivity.getVideoView(activity).getPlayer().getDisplayModel() != 1) {
                            PlayerActivity.getVideoView(activity).getPlayer().setDisplayModel(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
