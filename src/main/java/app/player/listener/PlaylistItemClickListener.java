/*
 * Plays a tapped PlayerActivity playlist row: the row's file becomes the current file, then playAt
 * starts that position with the flag set to true.
 */
package app.player.listener;

import app.ui.adapter.ItemListAdapter;

import com.lorrenix.app.ui.player.PlayerActivity;

public class PlaylistItemClickListener implements ItemListAdapter.OnItemClickedListener {
    public final PlayerActivity activity;

    public PlaylistItemClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(int position) {
        // Position must index an existing item. An out-of-range value makes items.get throw before
        // playAt runs.
        PlayerActivity.setCurrentFile(activity, PlayerActivity.getAdapter(activity).items.get(position));
        PlayerActivity.playAt(activity, position, true);
    }
}
