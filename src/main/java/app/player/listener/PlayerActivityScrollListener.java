/*
 * Changes the player's display model once PlayerActivity_'s list stops scrolling. The new value
 * depends on whether row 0 is the first visible row.
 */
package app.player.listener;

import android.support.v7.widget.RecyclerView;

import com.lorrenix.app.ui.player.PlayerActivity_;

public class PlayerActivityScrollListener extends RecyclerView.OnScrollListener {
    public final PlayerActivity_ activity;

    public PlayerActivityScrollListener(PlayerActivity_ activity) {
        this.activity = activity;
    }

    /**
     * Per-pixel scroll events are ignored; the display model only changes when the list comes to
     * rest.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Dragging and settling states are skipped. So is every event while getVideoView is null.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && PlayerActivity_.getVideoView(activity) != null) {
            // A first visible position of 0 sends setDisplayModel(0); any other value sends setDisplayModel(2).
            if (PlayerActivity_.getLayoutManager(activity).findFirstVisibleItemPosition() == 0) {
                PlayerActivity_.getVideoView(activity).getPlayer().setDisplayModel(0);
            } else {
                PlayerActivity_.getVideoView(activity).getPlayer().setDisplayModel(2);
            }
        }
    }
}
