/*
 * A RecyclerView scroll listener for PlayerActivity whose callbacks do nothing, so registering it
 * changes neither scrolling nor playback.
 */
package app.player.listener;

import android.support.v7.widget.RecyclerView;

import com.lorrenix.app.ui.player.PlayerActivity;

public class PlayerScrollListener extends RecyclerView.OnScrollListener {

    public PlayerScrollListener(PlayerActivity activity) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }
}
