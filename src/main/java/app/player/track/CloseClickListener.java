/*
 * Closes the track selector dialog when its close view is tapped, dismissing it even if the
 * fragment's state has already been saved.
 */
package app.player.track;

import android.view.View;

public class CloseClickListener
        implements View.OnClickListener
{
    public final TrackSelectorDialog dialog;

    public CloseClickListener(TrackSelectorDialog paramTrackSelectorDialog)
    {
        this.dialog = paramTrackSelectorDialog;
    }

    public void onClick(View paramView)
    {
        this.dialog.dismissAllowingStateLoss();
    }
}
