// Stand-in for giraffeplayer2's tcking.github.com.giraffeplayer2.trackselector.TrackSelectorFragment
// (library not served): a dialog listing the tracks of the player whose fingerprint is in the
// "fingerprint" argument; a tap selects that track, or deselects it when it is the selected one.
package tcking.github.com.giraffeplayer2.trackselector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.PlayerManager;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class TrackSelectorFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String fingerprint = getArguments() == null ? null : getArguments().getString("fingerprint");
        final GiraffePlayer player = fingerprint == null ? null : PlayerManager.getInstance().getPlayerByFingerprint(fingerprint);
        final ITrackInfo[] tracks = player == null ? new ITrackInfo[0] : player.getTrackInfo();
        String[] names = new String[tracks.length];
        for (int i = 0; i < tracks.length; i++) {
            boolean selected = player.getSelectedTrack(tracks[i].getTrackType()) == i;
            names[i] = (selected ? "\u2713 " : "") + tracks[i].getInfoInline();
        }
        return new AlertDialog.Builder(getActivity())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (player.getSelectedTrack(tracks[which].getTrackType()) == which) {
                            player.deselectTrack(which);
                        } else {
                            player.selectTrack(which);
                        }
                    }
                })
                .create();
    }
}
