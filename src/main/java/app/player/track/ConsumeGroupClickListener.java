/*
 * Swallows clicks on group headers of the track list, because returning true marks the click as
 * handled, so groups are never collapsed by a tap.
 */
package app.player.track;

import android.view.View;
import android.widget.ExpandableListView;

public class ConsumeGroupClickListener implements ExpandableListView.OnGroupClickListener
{
    public ConsumeGroupClickListener(TrackSelectorDialog paramTrackSelectorDialog)
    {
    }

    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        return true;
    }
}
