// Stand-in for giraffeplayer2's tcking.github.com.giraffeplayer2.trackselector.TrackSelectorFragment
// (library not served): the project's own app.player.track.TrackSelectorDialog is this dialog (the
// tracks of the player whose fingerprint is in the "fingerprint" argument, grouped by type; a tap
// selects or deselects one), so the library's name is that dialog.
package tcking.github.com.giraffeplayer2.trackselector;

import app.player.track.TrackSelectorDialog;

public class TrackSelectorFragment extends TrackSelectorDialog {
}
