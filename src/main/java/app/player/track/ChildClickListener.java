package app.player.track;

import android.view.View;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.PlayerManager;

/**
 * Applies a track choice from a row in the track list.
 */
public class ChildClickListener implements View.OnClickListener
{
    public final TrackAdapter adapter;

    public ChildClickListener(TrackAdapter listTO)
    {
        this.adapter = listTO;
    }

    public void onClick(View view)
    {
        // The tag is the TrackItem that getChildView stored on the row.
        TrackItem childItem = (TrackItem)view.getTag();
        TrackGroup localTracksEntity = (TrackGroup)adapter.tracksByType.get(Integer.valueOf(childItem.type));
        int j = localTracksEntity.selectedIndex;
        int k = childItem.index;
        // Clicking the track that is already selected does nothing.
        if (j != k)
        {
            // The selection is updated and redrawn before the player is told, so the check mark
            // moves at once.
            localTracksEntity.selectedIndex = k;
            adapter.notifyDataSetChanged();
            GiraffePlayer player = PlayerManager.getInstance().getPlayerByFingerprint(childItem.source);
            if (player != null)
            {
                int streamIndex = childItem.index;
                // A non-negative index selects that track. The player ignores the request when it
                // has no media or has been released.
                if (streamIndex >= 0)
                {
                    player.selectTrack(streamIndex);
                }
                else
                {
                    // A negative index deselects the player's currently selected track for this
                    // type.
                    player.deselectTrack(player.getSelectedTrack(childItem.type));
                }
            }
        }
    }
}
