/*
 * Handles a tap on a PlayerActivity_ list row: that row's file becomes the current file, then it
 * is played.
 */
package app.player.listener;

import app.ui.adapter.ItemListAdapter;

import com.lorrenix.app.ui.player.PlayerActivity_;

public class PlayerActivityItemClickListener implements ItemListAdapter.OnItemClickedListener {
    public final PlayerActivity_ activity;

    public PlayerActivityItemClickListener(PlayerActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(int position) {
        // The current file is set before playAt, so path comparisons against getCurrentFile see
        // the tapped item. Position must index an existing item.
        PlayerActivity_.setCurrentFile(activity, PlayerActivity_.getAdapter(activity).items.get(position));
        PlayerActivity_.playAt(activity, position, true);
    }
}
