package app.player.track;

import android.view.View;

import app.player.media.core.MediaPlayerWrapper;
import app.player.media.core.PlayerManager;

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
            MediaPlayerWrapper mediaPlayerWrapper = PlayerManager.instance.getPlayer(childItem.source);
            if (mediaPlayerWrapper != null)
            {
                int streamIndex = childItem.index;
                // A non-negative index is sent as message 6. Any pending message 6 is removed
                // first, so only the latest choice stays queued.
                if (streamIndex >= 0)
                {
                    // Nothing is sent when there is no media player or the player has been
                    // released.
                    if ((mediaPlayerWrapper.mediaPlayer != null) && (!mediaPlayerWrapper.released))
                    {
                        mediaPlayerWrapper.handler.removeMessages(6);
                        mediaPlayerWrapper.handler.obtainMessage(6, Integer.valueOf(streamIndex)).sendToTarget();
                    }
                }
                else
                {
                    // A negative index sends message 7 instead, carrying the player's currently
                    // selected track for this type.
                    int j2 = mediaPlayerWrapper.getSelectedTrack(childItem.type);
                    if ((mediaPlayerWrapper.mediaPlayer != null) && (!mediaPlayerWrapper.released))
                    {
                        mediaPlayerWrapper.handler.removeMessages(7);
                        mediaPlayerWrapper.handler.obtainMessage(7, Integer.valueOf(j2)).sendToTarget();
                    }
                }
            }
        }
    }
}
